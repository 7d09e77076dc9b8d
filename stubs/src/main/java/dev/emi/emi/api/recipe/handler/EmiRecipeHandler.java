// EMI API stand-in: only what this project calls.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiRecipe;
import java.util.List;
import net.minecraft.world.inventory.*;

public interface EmiRecipeHandler<T extends AbstractContainerMenu> {
    List<Slot> getInputSources(T handler);
    List<Slot> getCraftingSlots(T handler);
    boolean supportsRecipe(EmiRecipe recipe);
    default boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context) { return true; }
    boolean craft(EmiRecipe recipe, EmiCraftContext<T> context);
}
