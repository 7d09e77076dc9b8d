// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import org.jetbrains.annotations.*;

public abstract class Level {
  private final boolean client;
  private final RecipeManager recipes;
  private final Map<BlockPos, BlockState> states = new HashMap<>();
  private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
  private final Set<BlockPos> changed = new LinkedHashSet<>();
  private long gameTime;

  protected Level(boolean client, RecipeManager recipes) { this.client = client; this.recipes = recipes; }

  public boolean isClientSide() { return client; }
  public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

  // A different block drops the old block entity and creates the new block's one.
  public boolean setBlock(BlockPos pos, BlockState state, int flags) {
    // The flags are ignored here, so no neighbour updates or client sync happen, unlike Minecraft.
    BlockState old = getBlockState(pos);
    if (old == state) return false;
    if (state.getBlock() == Blocks.AIR) states.remove(pos);
    else states.put(pos, state);
    BlockEntity be = blockEntities.get(pos);
    if (be != null && old.getBlock() != state.getBlock()) { be.setRemoved(); blockEntities.remove(pos); be = null; }
    if (be != null) be.setBlockState(state);
    else if (state.getBlock() instanceof EntityBlock eb && (be = eb.newBlockEntity(pos, state)) != null) { be.setLevel(this); blockEntities.put(pos, be); }
    changed.add(pos);
    return true;
  }

  public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
  public void blockEntityChanged(BlockPos pos) { changed.add(pos); }
  public long getGameTime() { return gameTime; }
  /**
   * Always empty here, whereas Minecraft gives the level's registries.
   */
  public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
  public RecipeManager getRecipeManager() { return recipes; }
  /**
   * Always null here, even for a server-side level, unlike Minecraft.
   */
  public @Nullable MinecraftServer getServer() { return null; }

  public List<BlockEntity> standinBlockEntities() { return new ArrayList<>(blockEntities.values()); }
  public void standinTick() { gameTime++; }

  public List<BlockPos> standinTakeChanged() { List<BlockPos> list = new ArrayList<>(changed); changed.clear(); return list; }

  public void standinClear() {
    blockEntities.values().forEach(BlockEntity::setRemoved);
    blockEntities.clear();
    states.clear();
    changed.clear();
  }
}
