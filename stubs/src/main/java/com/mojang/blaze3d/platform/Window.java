// Stand-in for Mojang's Window.
package com.mojang.blaze3d.platform;

public final class Window {
  /**
   * Fixed values; Minecraft's follows the real window.
   */
  private final int width = 1280, height = 720, guiScale = 2;

  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public double getGuiScale() { return guiScale; }
  public int getGuiScaledWidth() { return (width + guiScale - 1) / guiScale; }
  public int getGuiScaledHeight() { return (height + guiScale - 1) / guiScale; }
}
