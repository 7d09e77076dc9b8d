// Stand-in for EMI's EmiRecipeCategory.
package dev.emi.emi.api.recipe;

public class EmiRecipeCategory {
  public EmiRecipeCategory(net.minecraft.resources.ResourceLocation id) {}
}
