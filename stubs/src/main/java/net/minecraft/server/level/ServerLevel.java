// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.server.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;

/**
 * All levels share this; Minecraft stores per dimension.
 */
public class ServerLevel extends Level {
  private final MinecraftServer server;

  public ServerLevel(MinecraftServer server) { super(false, server.getRecipeManager()); this.server = server; }

  @Override public MinecraftServer getServer() { return server; }
  public DimensionDataStorage getDataStorage() { return server.dataStorage; }
}
