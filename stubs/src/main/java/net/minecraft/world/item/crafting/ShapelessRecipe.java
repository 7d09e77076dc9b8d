// Stand-in for Minecraft's ShapelessRecipe.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public record ShapelessRecipe(ItemStack result, NonNullList<Ingredient> ingredients) implements CraftingRecipe {
  @Override
  public boolean matches(CraftingInput in, Level level) {
    List<ItemStack> stacks = new ArrayList<>();
    for (ItemStack s : in.items()) if (!s.isEmpty()) stacks.add(s);
    return stacks.size() == ingredients.size() && assign(0, stacks, new boolean[stacks.size()]);
  }

  private boolean assign(int i, List<ItemStack> stacks, boolean[] used) {
    if (i == ingredients.size()) return true;
    for (int j = 0; j < stacks.size(); j++) {
      if (used[j] || !ingredients.get(i).test(stacks.get(j))) continue;
      used[j] = true;
      if (assign(i + 1, stacks, used)) return true;
      used[j] = false;
    }
    return false;
  }

  @Override public ItemStack assemble(CraftingInput in, HolderLookup.Provider r) { return result.copy(); }
  @Override public ItemStack getResultItem(HolderLookup.Provider r) { return result; }
}
