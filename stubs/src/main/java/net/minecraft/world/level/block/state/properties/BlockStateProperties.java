// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
  /**
   * Only powered is defined here, unlike Minecraft's full set.
   */
  public static final BooleanProperty POWERED = BooleanProperty.create("powered");
}
