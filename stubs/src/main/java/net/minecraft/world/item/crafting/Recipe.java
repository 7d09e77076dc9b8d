// Stand-in for Minecraft's Recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public interface Recipe<I extends RecipeInput> {
  boolean matches(I input, Level level);
  ItemStack assemble(I input, HolderLookup.Provider registries);
  ItemStack getResultItem(HolderLookup.Provider registries);
  RecipeType<?> getType();
  /**
   * Every slot comes back empty here; Minecraft's default returns crafting remainders.
   */
  default NonNullList<ItemStack> getRemainingItems(I input) { return NonNullList.withSize(input.size(), ItemStack.EMPTY); }
}
