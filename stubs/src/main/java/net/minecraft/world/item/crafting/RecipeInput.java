// Stand-in for Minecraft's RecipeInput: only what this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public interface RecipeInput {
  ItemStack getItem(int index);
  int size();
}
