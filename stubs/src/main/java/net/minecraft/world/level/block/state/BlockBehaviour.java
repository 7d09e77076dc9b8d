// Stand-in for Minecraft's BlockBehaviour (the overridable block hooks).
package net.minecraft.world.level.block.state;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class BlockBehaviour {
  /**
   * The properties are ignored here, while Minecraft's blocks read their settings from them.
   */
  protected BlockBehaviour(Properties properties) {}

  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
  protected boolean isSignalSource(BlockState state) { return false; }
  // The Level stands for the game's BlockGetter.
  protected int getSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

  public static class Properties {
    public static Properties of() { return new Properties(); }
  }
}
