// Stand-in for EMI's EmiDragDropHandler.
package dev.emi.emi.api;

public interface EmiDragDropHandler<T extends net.minecraft.client.gui.screens.Screen> {
  boolean dropStack(T screen, dev.emi.emi.api.stack.EmiIngredient stack, int x, int y);
}
