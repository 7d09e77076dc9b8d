// JEI API stand-in: only what this project calls.
package mezz.jei.api.recipe.vanilla;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface IJeiAnvilRecipe {
    List<ItemStack> getLeftInputs();
    List<ItemStack> getRightInputs();
    List<ItemStack> getOutputs();
    @org.jetbrains.annotations.Nullable net.minecraft.resources.ResourceLocation getUid();
}
