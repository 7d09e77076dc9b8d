// Stand-in for Minecraft's SmeltingRecipe: only what this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public class SmeltingRecipe extends AbstractCookingRecipe {
  public SmeltingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime) { super(RecipeType.SMELTING, ingredient, result, experience, cookingTime); }
}
