/*
 * Hooks the Polymorph recipe picker into the dimensions crafting screen: picking a recipe runs the
 * parent selection, then signals the server through button 1 of the screen's menu.
 */
package com.ixvovia.beyonddimensions.integration.module.polymorph;

import com.illusivesoulworks.polymorph.api.client.widgets.PlayerRecipesWidget;
import com.ixvovia.beyonddimensions.client.gui.DimensionsCraftGUI;
import com.ixvovia.beyonddimensions.common.menu.DimensionsCraftMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;

public class RecipeWidget extends PlayerRecipesWidget {

    /**
     * Kept only for its containerId, which tells the server which open menu the button click
     * targets.
     */
    private final DimensionsCraftMenu menu;

    public RecipeWidget(DimensionsCraftGUI<?> containerScreen, Slot outputSlot) {
        super(containerScreen, outputSlot);
        // The cast throws ClassCastException if the screen's menu is not a DimensionsCraftMenu.
        this.menu = (DimensionsCraftMenu) containerScreen.getMenu();
    }

    @Override
    public void selectRecipe(ResourceLocation resourceLocation) {
        super.selectRecipe(resourceLocation);
        // An unknown key sends no click.
        Minecraft.getInstance().level.getRecipeManager().byKey(resourceLocation).ifPresent(iCraftingRecipeRecipeHolder -> {
            // Sends button id 1 of this menu to the server once the recipe is known
            Minecraft.getInstance().gameMode.handleInventoryButtonClick(
                    menu.containerId, 1);
        });
    }
}
