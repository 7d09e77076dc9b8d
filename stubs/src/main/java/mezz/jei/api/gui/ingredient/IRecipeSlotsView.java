// Stand-in for JEI's IRecipeSlotsView.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
  java.util.List<IRecipeSlotView> getSlotViews(mezz.jei.api.recipe.RecipeIngredientRole role);
}
