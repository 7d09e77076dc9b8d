// JEI API stand-in: only what this project calls.
package mezz.jei.api.gui.ingredient;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    java.util.stream.Stream<ItemStack> getItemStacks();
    java.util.Optional<ItemStack> getDisplayedItemStack();
    mezz.jei.api.recipe.RecipeIngredientRole getRole();
    boolean isEmpty();
}
