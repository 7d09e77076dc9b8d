// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

public class BlockState {
  private final Block block;
  private final Map<Property<?>, Comparable<?>> values;

  public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

  public Block getBlock() { return block; }

  public <T extends Comparable<T>> T getValue(Property<T> p) {
    Comparable<?> v = values.get(p);
    if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
    return p.getValueClass().cast(v);
  }

  public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
    Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
    m.put(p, value);
    BlockState s = block.getStateDefinition().find(m);
    if (s == null) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " in " + block);
    return s;
  }

  public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
  public int getSignal(Level level, BlockPos pos, Direction direction) { return block.getSignal(this, level, pos, direction); }
  /**
   * Properties print as a map in braces, in no fixed order; Minecraft prints name=value pairs
   * inside square brackets.
   */
  @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
