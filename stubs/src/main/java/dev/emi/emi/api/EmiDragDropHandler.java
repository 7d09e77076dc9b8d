// EMI API stand-in: only what this project calls.
package dev.emi.emi.api;

public interface EmiDragDropHandler<T extends net.minecraft.client.gui.screens.Screen> {
    /** True when the stack dropped at GUI point x, y was taken. */
    boolean dropStack(T screen, dev.emi.emi.api.stack.EmiIngredient stack, int x, int y);
}
