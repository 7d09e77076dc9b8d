// EMI API stand-in: only what this project calls.
package dev.emi.emi.api.recipe;

public class EmiRecipeCategory {
    private final net.minecraft.resources.ResourceLocation id;
    public EmiRecipeCategory(net.minecraft.resources.ResourceLocation id) { this.id = id; }
    public net.minecraft.resources.ResourceLocation getId() { return id; }
}
