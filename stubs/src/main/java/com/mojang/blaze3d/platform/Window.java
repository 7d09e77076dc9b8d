// Stand-in for Mojang's Window: only what this project calls (framebuffer size and GUI scale, no real window).
package com.mojang.blaze3d.platform;

public final class Window {
  private int width = 1280, height = 720, guiScale = 2;

  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public double getGuiScale() { return guiScale; }
  public int getGuiScaledWidth() { return (width + guiScale - 1) / guiScale; }
  public int getGuiScaledHeight() { return (height + guiScale - 1) / guiScale; }

  public void standinSet(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
}
