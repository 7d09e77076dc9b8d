// Stand-in for Minecraft's GuiGraphics: paints onto a Skia canvas in GUI units.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.texture.*;
import org.jetbrains.skia.*;

public class GuiGraphics {
  private final Canvas canvas;

  public GuiGraphics(Canvas canvas) { this.canvas = canvas; }

  public Canvas canvas() { return canvas; }

  public void fill(int x1, int y1, int x2, int y2, int argb) {
    try (Paint p = new Paint()) { p.setColor(argb); canvas.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), p); }
  }

  public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
    // Draws a flat colour, not the sprite's texture as Minecraft does.
    fill(x, y, x + width, y + height, sprite.standinColour());
  }
}
