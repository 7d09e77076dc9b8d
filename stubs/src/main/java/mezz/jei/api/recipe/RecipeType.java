// Stand-in for JEI's RecipeType.
package mezz.jei.api.recipe;

import net.minecraft.resources.*;

public record RecipeType<T>(ResourceLocation getUid, Class<? extends T> getRecipeClass) {
  public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> type) {
    return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(namespace, path), type);
  }
}
