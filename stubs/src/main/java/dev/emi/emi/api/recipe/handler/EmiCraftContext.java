// EMI API stand-in: only what this project calls.
package dev.emi.emi.api.recipe.handler;

import net.minecraft.client.gui.screens.Screen;

public record EmiCraftContext<T>(Screen getScreen, T getScreenHandler, Type getType, int getAmount) {
    public enum Type { FILL_BUTTON, CRAFTABLE }
}
