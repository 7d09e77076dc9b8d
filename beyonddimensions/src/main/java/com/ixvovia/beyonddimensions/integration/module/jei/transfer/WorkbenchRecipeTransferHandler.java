/*
 * Moves a JEI recipe into a storage net menu by handing it to a workbench through TransferHelper.
 * JEI reads the container class, menu type and recipe type from the getters to decide which open
 * menus this handler serves. transferRecipe then turns the recipe into its id with the recipeId
 * function and forwards that id with the workbench, the slot view and the transfer flags.
 */
package com.ixvovia.beyonddimensions.integration.module.jei.transfer;

import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

public class WorkbenchRecipeTransferHandler<C extends DimensionsNetMenu, R> implements IRecipeTransferHandler<C, R> {
    private final Class<C> containerClass;
    private final Supplier<MenuType<C>> menuType;
    private final RecipeType<R> recipeType;
    private final ResourceLocation workbench;
    /**
     * Turns a recipe into its id and may return null; that null goes on to TransferHelper
     * unchanged.
     */
    private final Function<R, @Nullable ResourceLocation> recipeId;

    public WorkbenchRecipeTransferHandler(Class<C> containerClass, Supplier<MenuType<C>> menuType, RecipeType<R> recipeType, ResourceLocation workbench, Function<R, @Nullable ResourceLocation> recipeId) {
        this.containerClass = containerClass;
        this.menuType = menuType;
        this.recipeType = recipeType;
        this.workbench = workbench;
        this.recipeId = recipeId;
    }

    @Override
    public Class<? extends C> getContainerClass() {
        return this.containerClass;
    }

    @Override
    public Optional<MenuType<C>> getMenuType() {
        // The supplier is read on each call rather than once at construction, and Optional.of
        // throws if it yields null.
        return Optional.of(this.menuType.get());
    }

    @Override
    public RecipeType<R> getRecipeType() {
        return this.recipeType;
    }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView recipeSlots,
                                                         Player player, boolean maxTransfer, boolean doTransfer) {
        // Only the recipe's id reaches TransferHelper, not the player or the recipe object. The
        // sixth argument is fixed to false for every transfer from this handler.
        return TransferHelper.transferRecipe(container, workbench, recipeSlots, maxTransfer, doTransfer, false, this.recipeId.apply(recipe));
    }
}
