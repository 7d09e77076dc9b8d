// Stand-in for Minecraft's MinecraftServer: one level, saved data in memory.
package net.minecraft.server;

import net.minecraft.server.level.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.storage.*;

public class MinecraftServer {
  public final DimensionDataStorage dataStorage = new DimensionDataStorage();
  private final RecipeManager recipes;
  /**
   * Only one level exists; Minecraft's server holds one per dimension.
   */
  private final ServerLevel overworld;

  public MinecraftServer(RecipeManager recipes) { this.recipes = recipes; overworld = new ServerLevel(this); }

  public ServerLevel overworld() { return overworld; }
  public RecipeManager getRecipeManager() { return recipes; }
}
