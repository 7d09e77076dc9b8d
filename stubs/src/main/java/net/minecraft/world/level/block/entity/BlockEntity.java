// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import org.jetbrains.annotations.*;

public class BlockEntity {
  private final BlockEntityType<?> type;
  protected @Nullable Level level;
  protected final BlockPos worldPosition;
  private BlockState blockState;
  private boolean removed;

  public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; worldPosition = pos; blockState = state; }

  public void setLevel(Level level) { this.level = level; }
  public BlockPos getBlockPos() { return worldPosition; }
  public BlockState getBlockState() { return blockState; }
  public void setBlockState(BlockState state) { blockState = state; }
  public BlockEntityType<?> getType() { return type; }
  /**
   * Only records the position with the level; Minecraft also updates comparators next to the
   * block.
   */
  public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

  /**
   * Writes only saveAdditional's data; Minecraft also writes the entity's data components.
   */
  public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { CompoundTag tag = new CompoundTag(); saveAdditional(tag, registries); return tag; }

  public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }
  public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
  public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) { loadWithComponents(tag, registries); }
  public boolean isRemoved() { return removed; }
  public void setRemoved() { removed = true; }
}
