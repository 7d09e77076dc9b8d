// Stand-in for NeoForge's ServerTickEvent: only what this project calls.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.*;
import net.neoforged.bus.api.*;

public abstract class ServerTickEvent extends Event {
  private final MinecraftServer server;

  protected ServerTickEvent(MinecraftServer server) { this.server = server; }

  public MinecraftServer getServer() { return server; }

  public static class Post extends ServerTickEvent {
    public Post(MinecraftServer server) { super(server); }
  }
}
