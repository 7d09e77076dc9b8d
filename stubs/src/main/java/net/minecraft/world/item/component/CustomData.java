// Stand-in for Minecraft's CustomData.
package net.minecraft.world.item.component;

import net.minecraft.nbt.*;

public record CustomData(CompoundTag tag) {
  public static final CustomData EMPTY = new CustomData(new CompoundTag());

  public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
  public CompoundTag copyTag() { return tag.copy(); }
}
