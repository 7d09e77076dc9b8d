// Stand-in for Minecraft's SmithingTransformRecipe: the result keeps the base's components.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public record SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) implements SmithingRecipe {
  @Override public boolean matches(SmithingRecipeInput in, Level level) { return template.test(in.template()) && base.test(in.base()) && addition.test(in.addition()); }
  /**
   * Minecraft then applies the result's component patch over this copy; this stub does not.
   */
  @Override public ItemStack assemble(SmithingRecipeInput in, HolderLookup.Provider r) { return in.base().transmuteCopy(result.getItem(), result.getCount()); }
  @Override public ItemStack getResultItem(HolderLookup.Provider r) { return result; }
}
