// Stand-in for Minecraft's KeyMapping: only what this project calls.
package net.minecraft.client;

import java.util.*;

public class KeyMapping {
  private static final List<KeyMapping> ALL = new ArrayList<>();
  private final String name, category;
  private final int key;
  private boolean down;
  private int clicks;

  public KeyMapping(String name, int keyCode, String category) {
    this.name = name;
    this.key = keyCode;
    this.category = category;
    ALL.add(this);
  }

  public String getName() { return name; }
  public String getCategory() { return category; }
  public boolean isDown() { return down; }
  public void setDown(boolean down) { this.down = down; }
  public boolean matches(int keysym, int scancode) { return keysym == key; }

  public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }

  public static void set(int key, boolean down) { for (KeyMapping m : ALL) if (m.key == key) m.down = down; }
  public static void click(int key) { for (KeyMapping m : ALL) if (m.key == key) m.clicks++; }

  public static void releaseAll() {
    for (KeyMapping m : ALL) { m.down = false; m.clicks = 0; }
  }
}
