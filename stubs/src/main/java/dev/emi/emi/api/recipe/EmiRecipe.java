// EMI API stand-in: only what this project calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.*;
import java.util.List;

public interface EmiRecipe {
    EmiRecipeCategory getCategory();
    @org.jetbrains.annotations.Nullable net.minecraft.resources.ResourceLocation getId();
    List<EmiIngredient> getInputs();
    List<EmiStack> getOutputs();
}
