// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

public final class DataComponentType<T> {
  private final String id;

  DataComponentType(String id) { this.id = id; }

  @Override public String toString() { return id; }
}
