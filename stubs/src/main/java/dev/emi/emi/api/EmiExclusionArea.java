// Stand-in for EMI's EmiExclusionArea.
package dev.emi.emi.api;

public interface EmiExclusionArea<T extends net.minecraft.client.gui.screens.Screen> {
  void addExclusionArea(T screen, java.util.function.Consumer<dev.emi.emi.api.widget.Bounds> consumer);
}
