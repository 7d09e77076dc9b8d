// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import java.util.*;

public class KeyMapping {
  private static final List<KeyMapping> ALL = new ArrayList<>();
  private final int key;
  private boolean down;

  /**
   * Name and category are ignored; Minecraft's keeps both.
   */
  public KeyMapping(String name, int keyCode, String category) { key = keyCode; ALL.add(this); }

  public boolean isDown() { return down; }
  public boolean matches(int keysym, int scancode) { return keysym == key; }
  public static void set(int key, boolean down) { for (KeyMapping m : ALL) if (m.key == key) m.down = down; }
  public static void releaseAll() { for (KeyMapping m : ALL) m.down = false; }
}
