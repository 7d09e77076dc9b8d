// Stand-in for Minecraft's SmeltingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public class SmeltingRecipe extends SingleItemRecipe {
  private final int cookingTime;

  /**
   * The experience is dropped here; Minecraft keeps it for getExperience.
   */
  public SmeltingRecipe(Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
    super(RecipeType.SMELTING, ingredient, result);
    this.cookingTime = cookingTime;
  }

  public int getCookingTime() { return cookingTime; }
}
