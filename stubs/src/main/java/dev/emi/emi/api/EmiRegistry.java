// EMI API stand-in: only what this project calls.
package dev.emi.emi.api;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.*;

public interface EmiRegistry {
    <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, dev.emi.emi.api.recipe.handler.EmiRecipeHandler<T> handler);
    void addGenericDragDropHandler(EmiDragDropHandler<Screen> handler);
    void addGenericExclusionArea(EmiExclusionArea<Screen> area);
}
