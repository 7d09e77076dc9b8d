// Stand-in for Minecraft's SmithingRecipeInput.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public record SmithingRecipeInput(ItemStack template, ItemStack base, ItemStack addition) implements RecipeInput {
  @Override public int size() { return 3; }
}
