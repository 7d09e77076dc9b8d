// Stand-in for NeoForge's InputEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

public abstract class InputEvent extends Event {
  public static class Key extends InputEvent {
    private final int key, action;

    public Key(int key, int action) { this.key = key; this.action = action; }

    public int getKey() { return key; }
    /**
     * Always 0 here; NeoForge gives the key's platform scan code.
     */
    public int getScanCode() { return 0; }
    public int getAction() { return action; }
  }
}
