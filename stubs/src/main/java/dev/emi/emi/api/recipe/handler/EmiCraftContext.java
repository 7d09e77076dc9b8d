// Stand-in for EMI's EmiCraftContext.
package dev.emi.emi.api.recipe.handler;

import net.minecraft.client.gui.screens.*;

public record EmiCraftContext<T>(Screen getScreen, T getScreenHandler, Type getType, int getAmount) {
  public enum Type { FILL_BUTTON, CRAFTABLE }
}
