// Stand-in for NeoForge's ClientTickEvent: only what this project calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

public abstract class ClientTickEvent extends Event {
  public static class Post extends ClientTickEvent {}
}
