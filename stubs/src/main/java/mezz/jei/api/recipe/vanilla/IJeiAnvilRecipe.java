// Stand-in for JEI's IJeiAnvilRecipe.
package mezz.jei.api.recipe.vanilla;

public interface IJeiAnvilRecipe {
  @org.jetbrains.annotations.Nullable net.minecraft.resources.ResourceLocation getUid();
}
