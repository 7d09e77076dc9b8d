// Stand-in for Minecraft's AbstractCookingRecipe: only what this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public abstract class AbstractCookingRecipe extends SingleItemRecipe {
  protected final float experience;
  protected final int cookingTime;

  protected AbstractCookingRecipe(RecipeType<?> type, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
    super(type, ingredient, result);
    this.experience = experience;
    this.cookingTime = cookingTime;
  }

  public float getExperience() { return experience; }
  public int getCookingTime() { return cookingTime; }
}
