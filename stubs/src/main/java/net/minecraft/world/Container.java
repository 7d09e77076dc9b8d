// Stand-in for Minecraft's Container.
package net.minecraft.world;

import net.minecraft.world.item.*;

public interface Container {
  int getContainerSize();
  ItemStack getItem(int slot);
  ItemStack removeItem(int slot, int count);
  ItemStack removeItemNoUpdate(int slot);
  void setItem(int slot, ItemStack stack);
  default int getMaxStackSize() { return 99; }
  default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
  void setChanged();
}
