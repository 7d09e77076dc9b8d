// Stand-in for EMI's EmiRecipeHandler.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.*;
import java.util.*;
import net.minecraft.world.inventory.*;

public interface EmiRecipeHandler<T extends AbstractContainerMenu> {
  List<Slot> getInputSources(T handler);
  List<Slot> getCraftingSlots(T handler);
  boolean supportsRecipe(EmiRecipe recipe);
  boolean craft(EmiRecipe recipe, EmiCraftContext<T> context);
}
