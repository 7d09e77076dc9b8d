// Stand-in for Minecraft's MinecraftServer: only what this project calls (one level, in-memory saved data).
package net.minecraft.server;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.storage.*;

public class MinecraftServer {
  public final DimensionDataStorage dataStorage = new DimensionDataStorage();
  private final RecipeManager recipes;
  private final PlayerList players = new PlayerList();
  private final ServerLevel overworld;
  private int tickCount;

  public MinecraftServer(RecipeManager recipes) { this.recipes = recipes; overworld = new ServerLevel(this); }

  public ServerLevel overworld() { return overworld; }
  public PlayerList getPlayerList() { return players; }
  public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
  public RecipeManager getRecipeManager() { return recipes; }
  public int getTickCount() { return tickCount; }
  public void standinTick() { tickCount++; }
}
