// Stand-in for Minecraft's DataSlot.
package net.minecraft.world.inventory;

/**
 * Keeps no previous value for change syncing, unlike Minecraft's DataSlot.
 */
public abstract class DataSlot {
  public abstract int get();
  public abstract void set(int value);

  public static DataSlot standalone() {
    return new DataSlot() {
      private int v;
      public int get() { return v; }
      public void set(int value) { v = value; }
    };
  }

  public static DataSlot forContainer(ContainerData data, int i) {
    return new DataSlot() {
      public int get() { return data.get(i); }
      public void set(int value) { data.set(i, value); }
    };
  }
}
