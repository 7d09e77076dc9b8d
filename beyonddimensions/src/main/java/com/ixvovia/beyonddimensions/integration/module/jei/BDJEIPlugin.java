/*
 * JEI plugin that registers recipe transfer handlers. For each of the two net menu types, it adds
 * one WorkbenchRecipeTransferHandler per JEI recipe type: crafting, stonecutting, smithing and
 * anvil. Each handler is tied to its storage workbench and to the function that reads a recipe's
 * id, making eight handlers in all.
 */
package com.ixvovia.beyonddimensions.integration.module.jei;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.integration.module.jei.transfer.WorkbenchRecipeTransferHandler;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeHolder;

@JeiPlugin
public class BDJEIPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // Unique id of this plugin under the mod's namespace.
        return ResourceLocation.fromNamespaceAndPath(BeyondDimensions.MODID, "jei_plugin");
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Both menu types get the same four handlers.
        for (Supplier<MenuType<DimensionsNetMenu>> menu : List.of(BDMenus.Dimensions_Net_Menu, BDMenus.Dimensions_Net_Terminal_Menu)) {
            add(registration, menu, RecipeTypes.CRAFTING, StorageWorkbenchTypes.CRAFTING, RecipeHolder::id);
            add(registration, menu, RecipeTypes.STONECUTTING, StorageWorkbenchTypes.STONECUTTER, RecipeHolder::id);
            add(registration, menu, RecipeTypes.SMITHING, StorageWorkbenchTypes.SMITHING, RecipeHolder::id);
            // Anvil recipes are not RecipeHolders, so their id comes from getUid.
            add(registration, menu, RecipeTypes.ANVIL, StorageWorkbenchTypes.ANVIL, IJeiAnvilRecipe::getUid);
        }
    }

    /**
     * The generic R ties each recipe type to its id function, and each handler is registered under
     * the same type it handles.
     */
    private static <R> void add(IRecipeTransferRegistration registration, Supplier<MenuType<DimensionsNetMenu>> menu, RecipeType<R> type,
            ResourceLocation workbench, Function<R, ResourceLocation> id) {
        registration.addRecipeTransferHandler(new WorkbenchRecipeTransferHandler<>(DimensionsNetMenu.class, menu, type, workbench, id), type);
    }
}
