// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;
import java.io.*;
import java.util.function.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.*;
import org.jetbrains.annotations.*;

public class Minecraft {
  private static Minecraft instance;
  public @Nullable LocalPlayer player;
  public @Nullable MultiPlayerGameMode gameMode;
  public @Nullable Screen screen;
  public final File gameDirectory;
  private final Window window = new Window();

  public Minecraft(File gameDirectory) { this.gameDirectory = gameDirectory; instance = this; }

  public static Minecraft getInstance() { return instance; }
  public Window getWindow() { return window; }

  // Set before the old screen's removed() runs, so a close there does not recurse.
  public void setScreen(@Nullable Screen screen) {
    // Null stays null; Minecraft's opens the title screen when no world is loaded.
    Screen old = this.screen;
    this.screen = screen;
    if (old != null && old != screen) old.removed();
    if (screen != null) KeyMapping.releaseAll();
    if (screen != null && this.screen == screen) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
  }

  /**
   * Any name gives a sprite; Minecraft's reads the loaded atlas.
   */
  public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) { return TextureAtlasSprite::new; }
}
