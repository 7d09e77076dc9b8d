// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public final class Blocks {
  /**
   * Only air exists here, unlike Minecraft's full block list.
   */
  public static final Block AIR = new Block(BlockBehaviour.Properties.of());
}
