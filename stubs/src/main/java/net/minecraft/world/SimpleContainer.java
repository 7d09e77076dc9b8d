// Stand-in for Minecraft's SimpleContainer.
package net.minecraft.world;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;

public class SimpleContainer implements Container {
  private final NonNullList<ItemStack> items;
  private final List<ContainerListener> listeners = new ArrayList<>();

  public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }

  public void addListener(ContainerListener l) { listeners.add(l); }
  public NonNullList<ItemStack> getItems() { return items; }
  @Override public int getContainerSize() { return items.size(); }
  @Override public ItemStack getItem(int i) { return i >= 0 && i < items.size() ? items.get(i) : ItemStack.EMPTY; }

  @Override
  public ItemStack removeItem(int i, int n) {
    ItemStack s = getItem(i).isEmpty() || n <= 0 ? ItemStack.EMPTY : getItem(i).split(n);
    if (!s.isEmpty()) setChanged();
    return s;
  }

  @Override
  public ItemStack removeItemNoUpdate(int i) {
    ItemStack s = getItem(i);
    if (s.isEmpty()) return ItemStack.EMPTY;
    items.set(i, ItemStack.EMPTY);
    return s;
  }

  @Override
  public void setItem(int i, ItemStack s) { items.set(i, s); if (!s.isEmpty() && s.getCount() > getMaxStackSize(s)) s.setCount(getMaxStackSize(s)); setChanged(); }

  @Override public void setChanged() { for (ContainerListener l : List.copyOf(listeners)) l.containerChanged(this); }
}
