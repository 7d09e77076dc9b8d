// JEI API stand-in: only what this project calls.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
    List<IRecipeSlotView> getSlotViews(mezz.jei.api.recipe.RecipeIngredientRole role);
}
