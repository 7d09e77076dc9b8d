// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import org.jetbrains.annotations.*;

public class Block extends BlockBehaviour implements ItemLike {
  public static final int UPDATE_ALL = 3;
  private final StateDefinition<Block, BlockState> stateDefinition;
  private BlockState defaultState;

  public Block(Properties properties) {
    super(properties);
    StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
    createBlockStateDefinition(b);
    stateDefinition = b.create(BlockState::new);
    registerDefaultState(stateDefinition.any());
  }

  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
  protected final void registerDefaultState(BlockState state) { defaultState = state; }
  public final BlockState defaultBlockState() { return defaultState; }
  public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
  @Override public Item asItem() { return Item.byBlock(this); }

  /**
   * An unregistered block gets block.unregistered here; Minecraft's defaulted block registry would
   * give air's key instead.
   */
  public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this); return id == null ? "block.unregistered" : id.toLanguageKey("block"); }

  public Component getName() { return Component.translatable(getDescriptionId()); }
  public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
  @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
