// Stand-in for Minecraft's StonecutterRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public class StonecutterRecipe extends SingleItemRecipe {
  public StonecutterRecipe(Ingredient ingredient, ItemStack result) { super(RecipeType.STONECUTTING, ingredient, result); }
}
