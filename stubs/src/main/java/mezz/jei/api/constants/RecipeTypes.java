// Stand-in for JEI's RecipeTypes.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.*;
import net.minecraft.world.item.crafting.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RecipeTypes {
  public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING = holder("crafting");
  public static final RecipeType<RecipeHolder<StonecutterRecipe>> STONECUTTING = holder("stonecutting");
  public static final RecipeType<RecipeHolder<SmithingRecipe>> SMITHING = holder("smithing");
  public static final RecipeType<IJeiAnvilRecipe> ANVIL = RecipeType.create("minecraft", "anvil", IJeiAnvilRecipe.class);

  private static RecipeType holder(String path) { return RecipeType.create("minecraft", path, RecipeHolder.class); }
}
