// Stand-in for Minecraft's ServerPlayer: menus open and close through the host.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.*;
import net.minecraft.server.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import standin.*;

public class ServerPlayer extends Player {
  public final MinecraftServer server;
  private boolean disconnected;
  private int containerCounter;

  public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) { super(level, uuid, name); this.server = server; }

  public MinecraftServer getServer() { return server; }
  public boolean hasDisconnected() { return disconnected; }
  public void standinDisconnect() { disconnected = true; standinRemove(); }
  public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }
  /**
   * Menus open through Host.current(), not by packets to a client.
   */
  @Override public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return Host.current().openMenu(this, provider, extraData); }
  @Override public void closeContainer() { Host.current().closeMenus(this, Host.current().clientOf(this)); }
}
