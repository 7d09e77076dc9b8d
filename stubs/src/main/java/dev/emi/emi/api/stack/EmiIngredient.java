// EMI API stand-in: only what this project calls.
package dev.emi.emi.api.stack;

public interface EmiIngredient {
    java.util.List<EmiStack> getEmiStacks();
    long getAmount();
    boolean isEmpty();
}
