/*
 * EMI recipe handler that fills one workbench of a net menu. It accepts recipes of a single
 * category and offers the player inventory slot range as sources and the workbench widget's input
 * slots as crafting slots. On craft it passes the first stack of each input to TransferHelper.fill
 * with transfer enabled, handing searchNet on unchanged.
 */
package com.ixvovia.beyonddimensions.integration.module.emi.recipe;

import com.ixvovia.beyonddimensions.api.menu.widget.RecipeFillWidget;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.integration.module.jei.transfer.TransferHelper;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public record NetRecipeHandler<T extends DimensionsNetMenu>(Supplier<EmiRecipeCategory> category, ResourceLocation workbench, boolean searchNet)
        implements EmiRecipeHandler<T> {
    public static <T extends DimensionsNetMenu> EmiRecipeHandler<T> workbench(Supplier<EmiRecipeCategory> category, ResourceLocation workbench, boolean searchNet) {
        return new NetRecipeHandler<>(category, workbench, searchNet);
    }

    public static <T extends DimensionsNetMenu> EmiRecipeHandler<T> crafting() {
        // Preset for vanilla crafting recipes into the crafting workbench, with searchNet off.
        return workbench(() -> VanillaEmiRecipeCategories.CRAFTING, StorageWorkbenchTypes.CRAFTING, false);
    }

    @Override
    public List<Slot> getInputSources(T menu) {
        // A subList view over the menu's slots from the inventory start index up to, but not
        // including, the end index.
        return menu.slots.subList(menu.getInventoryStartIndex(), menu.getInventoryEndIndex());
    }

    @Override
    public List<Slot> getCraftingSlots(T menu) {
        // Empty when the menu has no such workbench or its widget is not a RecipeFillWidget.
        return menu.workbenchWidget(workbench) instanceof RecipeFillWidget widget ? widget.inputSlots() : List.of();
    }

    @Override
    public boolean supportsRecipe(EmiRecipe recipe) {
        // Categories are compared by identity with the supplied one.
        return recipe.getCategory() == category.get();
    }

    @Override
    public boolean craft(EmiRecipe recipe, EmiCraftContext<T> context) {
        // Takes only the first alternative of each input. Empty inputs stay as EMPTY, so list
        // positions follow the recipe's input order.
        List<ItemStack> stacks = recipe.getInputs().stream().map(input -> input.isEmpty() ? ItemStack.EMPTY : input.getEmiStacks().get(0).getItemStack()).toList();
        // EMI's amount becomes the number of crafts; success means fill found nothing missing and
        // returned null.
        return TransferHelper.fill(context.getScreenHandler(), workbench, stacks, context.getAmount(), true, searchNet, recipe.getId()) == null;
    }
}
