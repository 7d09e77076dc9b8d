// Stand-in for Minecraft's Property.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/**
 * Equality is identity here; Minecraft compares properties by name, class and values.
 */
public abstract class Property<T extends Comparable<T>> {
  private final String name;
  private final Class<T> type;

  protected Property(String name, Class<T> type) { this.name = name; this.type = type; }

  public Class<T> getValueClass() { return type; }
  public abstract List<T> getPossibleValues();
  @Override public String toString() { return name; }
}
