/*
 * Lists the recipes that the open net menu's crafting widget currently matches as choices, each
 * holding the recipe id string and the result's display name. It selects one by asking the menu's
 * sync under CraftingWidget.SELECT_RECIPE with that id.
 */
package com.ixvovia.beyonddimensions.integration.module.polymorph;

import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.CraftingWidget;

import java.util.List;

import net.minecraft.core.RegistryAccess;

public class ComposeRecipeChoices {
    public List<Choice> snapshot(DimensionsNetMenu menu) {
        // getResultItem needs registries, so every label is resolved against the level the player
        // is in.
        RegistryAccess registries = menu.player.level().registryAccess();
        return menu.crafting().matchingRecipes().stream()
                .map(recipe -> new Choice(recipe.id().toString(), recipe.value().getResultItem(registries).getHoverName().getString()))
                .toList();
    }

    public void select(DimensionsNetMenu menu, String id) {
        menu.menuSync().request(CraftingWidget.SELECT_RECIPE, id);
    }

    public record Choice(String id, String label) {
    }
}
