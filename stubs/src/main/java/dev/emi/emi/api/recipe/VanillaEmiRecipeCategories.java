// Stand-in for EMI's VanillaEmiRecipeCategories.
package dev.emi.emi.api.recipe;

import static net.minecraft.resources.ResourceLocation.withDefaultNamespace;

public class VanillaEmiRecipeCategories {
  /**
   * This EmiRecipeCategory drops the id; EMI's keeps it.
   */
  public static EmiRecipeCategory CRAFTING = new EmiRecipeCategory(withDefaultNamespace("crafting"));
  public static EmiRecipeCategory STONECUTTING = new EmiRecipeCategory(withDefaultNamespace("stonecutting"));
  public static EmiRecipeCategory SMITHING = new EmiRecipeCategory(withDefaultNamespace("smithing"));
  public static EmiRecipeCategory ANVIL_REPAIRING = new EmiRecipeCategory(withDefaultNamespace("anvil_repairing"));
}
