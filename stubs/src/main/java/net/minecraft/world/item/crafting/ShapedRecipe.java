// Stand-in for Minecraft's ShapedRecipe: the pattern matches at any offset (no mirroring), other cells empty.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public record ShapedRecipe(int width, int height, NonNullList<Ingredient> pattern, ItemStack result) implements CraftingRecipe {
  @Override
  public boolean matches(CraftingInput in, Level level) {
    for (int ox = 0; ox + width <= in.width(); ox++) for (int oy = 0; oy + height <= in.height(); oy++) if (matchesAt(in, ox, oy)) return true;
    return false;
  }

  private boolean matchesAt(CraftingInput in, int ox, int oy) {
    for (int x = 0; x < in.width(); x++) for (int y = 0; y < in.height(); y++) {
      int px = x - ox, py = y - oy;
      boolean inside = px >= 0 && py >= 0 && px < width && py < height;
      if (!(inside ? pattern.get(px + py * width) : Ingredient.EMPTY).test(in.getItem(x, y))) return false;
    }
    return true;
  }

  @Override public ItemStack assemble(CraftingInput in, HolderLookup.Provider r) { return result.copy(); }
  @Override public ItemStack getResultItem(HolderLookup.Provider r) { return result; }
}
