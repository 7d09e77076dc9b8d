// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.*;

public class BlockItem extends Item {
  private final Block block;

  /**
   * Joins BY_BLOCK on construction; Minecraft does so at registration.
   */
  public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
  @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
