// Stand-in for Minecraft's SmithingRecipe: only what this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
  boolean isTemplateIngredient(ItemStack stack);
  boolean isBaseIngredient(ItemStack stack);
  boolean isAdditionIngredient(ItemStack stack);
  @Override default RecipeType<?> getType() { return RecipeType.SMITHING; }
}
