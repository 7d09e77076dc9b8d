// Stand-in for Minecraft's RecipeType.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
  /**
   * Only these four types exist here; Minecraft also has blasting, smoking and campfire cooking
   * types.
   */
  public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("minecraft:crafting");
  public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("minecraft:smelting");
  public static final RecipeType<StonecutterRecipe> STONECUTTING = new RecipeType<>("minecraft:stonecutting");
  public static final RecipeType<SmithingRecipe> SMITHING = new RecipeType<>("minecraft:smithing");
  private final String id;

  private RecipeType(String id) { this.id = id; }

  @Override public String toString() { return id; }
}
