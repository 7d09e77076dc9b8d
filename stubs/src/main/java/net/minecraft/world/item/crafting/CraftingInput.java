// Stand-in for Minecraft's CraftingInput: only what this project calls (the grid as given, row by row).
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.world.item.*;

public final class CraftingInput implements RecipeInput {
  private final int width, height;
  private final List<ItemStack> items;

  private CraftingInput(int width, int height, List<ItemStack> items) { this.width = width; this.height = height; this.items = items; }

  public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(width, height, List.copyOf(items)); }
  public int width() { return width; }
  public int height() { return height; }
  public List<ItemStack> items() { return items; }
  public ItemStack getItem(int x, int y) { return items.get(x + y * width); }
  @Override public ItemStack getItem(int i) { return items.get(i); }
  @Override public int size() { return items.size(); }
}
