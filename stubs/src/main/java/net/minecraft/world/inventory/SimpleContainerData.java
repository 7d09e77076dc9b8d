// Stand-in for Minecraft's SimpleContainerData.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
  private final int[] values;

  public SimpleContainerData(int size) { values = new int[size]; }

  @Override public int get(int i) { return values[i]; }
  @Override public void set(int i, int v) { values[i] = v; }
  @Override public int getCount() { return values.length; }
}
