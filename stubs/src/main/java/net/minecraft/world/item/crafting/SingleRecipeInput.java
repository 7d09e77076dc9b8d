// Stand-in for Minecraft's SingleRecipeInput: only what this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public record SingleRecipeInput(ItemStack item) implements RecipeInput {
  @Override public ItemStack getItem(int i) { if (i != 0) throw new IllegalArgumentException("No item for index " + i); return item; }
  @Override public int size() { return 1; }
}
