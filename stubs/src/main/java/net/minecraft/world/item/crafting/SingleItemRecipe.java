// Stand-in for Minecraft's SingleItemRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class SingleItemRecipe implements Recipe<SingleRecipeInput> {
  protected final Ingredient ingredient;
  protected final ItemStack result;
  private final RecipeType<?> type;

  protected SingleItemRecipe(RecipeType<?> type, Ingredient ingredient, ItemStack result) { this.type = type; this.ingredient = ingredient; this.result = result; }

  @Override public boolean matches(SingleRecipeInput in, Level level) { return ingredient.test(in.item()); }
  @Override public ItemStack assemble(SingleRecipeInput in, HolderLookup.Provider r) { return result.copy(); }
  @Override public ItemStack getResultItem(HolderLookup.Provider r) { return result; }
  @Override public RecipeType<?> getType() { return type; }
}
