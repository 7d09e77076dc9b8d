// Stand-in for EMI's EmiRegistry.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.handler.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.world.inventory.*;

public interface EmiRegistry {
  <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler);
  void addGenericDragDropHandler(EmiDragDropHandler<Screen> handler);
  void addGenericExclusionArea(EmiExclusionArea<Screen> area);
}
