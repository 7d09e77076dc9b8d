// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;
import org.jetbrains.annotations.*;
import standin.*;

public abstract class Screen {
  protected final Component title;
  public int width, height;
  protected @Nullable Minecraft minecraft;

  protected Screen(Component title) { this.title = title; }

  public Component getTitle() { return title; }

  public final void init(Minecraft minecraft, int width, int height) {
    this.minecraft = minecraft;
    this.width = width;
    this.height = height;
    init();
  }

  protected void init() {}
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
  public void tick() {}
  public void removed() {}
  public void onClose() { if (minecraft != null) minecraft.setScreen(null); }
  public boolean mouseClicked(double x, double y, int button) { return false; }
  public boolean mouseReleased(double x, double y, int button) { return false; }
  public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }

  /**
   * Esc always closes here; Minecraft's first asks shouldCloseOnEsc and also moves focus with Tab.
   */
  public boolean keyPressed(int key, int scanCode, int modifiers) { if (key != 256) return false; onClose(); return true; }

  public boolean keyReleased(int key, int scanCode, int modifiers) { return false; }
  public boolean charTyped(char c, int modifiers) { return false; }
  public static boolean hasShiftDown() { return Host.isKeyDown(340) || Host.isKeyDown(344); }
  /**
   * Checks Control on every system; Minecraft's checks Command on macOS.
   */
  public static boolean hasControlDown() { return Host.isKeyDown(341) || Host.isKeyDown(345); }
}
