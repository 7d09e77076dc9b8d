// Stand-in for Minecraft's SmithingRecipeInput: only what this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public record SmithingRecipeInput(ItemStack template, ItemStack base, ItemStack addition) implements RecipeInput {
  @Override
  public ItemStack getItem(int i) {
    return switch (i) {
      case 0 -> template;
      case 1 -> base;
      case 2 -> addition;
      default -> throw new IllegalArgumentException("No item for index " + i);
    };
  }

  @Override public int size() { return 3; }
}
