// Stand-in for Minecraft's Items: only air (the stand-in defines no game content).
package net.minecraft.world.item;

public final class Items {
  public static final Item AIR = new Item(new Item.Properties());

  private Items() {}
}
