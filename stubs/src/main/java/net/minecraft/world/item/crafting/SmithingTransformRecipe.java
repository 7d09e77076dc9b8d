// Stand-in for Minecraft's SmithingTransformRecipe: only what this project calls. The result keeps the base's components.
package net.minecraft.world.item.crafting;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public class SmithingTransformRecipe implements SmithingRecipe {
  private final Ingredient template, base, addition;
  private final ItemStack result;

  public SmithingTransformRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
    this.template = template;
    this.base = base;
    this.addition = addition;
    this.result = result;
  }

  @Override public boolean matches(SmithingRecipeInput in, Level level) { return template.test(in.template()) && base.test(in.base()) && addition.test(in.addition()); }
  @Override public ItemStack assemble(SmithingRecipeInput in, HolderLookup.Provider r) { return in.base().transmuteCopy(result.getItem(), result.getCount()); }
  @Override public ItemStack getResultItem(HolderLookup.Provider r) { return result; }
  @Override public NonNullList<Ingredient> getIngredients() { NonNullList<Ingredient> l = NonNullList.create(); l.add(template); l.add(base); l.add(addition); return l; }
  @Override public boolean isTemplateIngredient(ItemStack s) { return template.test(s); }
  @Override public boolean isBaseIngredient(ItemStack s) { return base.test(s); }
  @Override public boolean isAdditionIngredient(ItemStack s) { return addition.test(s); }
}
