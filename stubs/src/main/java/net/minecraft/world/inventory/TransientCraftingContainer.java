// Stand-in for Minecraft's TransientCraftingContainer.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.item.*;

public class TransientCraftingContainer implements CraftingContainer {
  private final NonNullList<ItemStack> items;
  private final AbstractContainerMenu menu;
  private final int width, height;

  public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
    this.menu = menu;
    this.width = width;
    this.height = height;
    items = NonNullList.withSize(width * height, ItemStack.EMPTY);
  }

  @Override public int getWidth() { return width; }
  @Override public int getHeight() { return height; }
  @Override public List<ItemStack> getItems() { return List.copyOf(items); }
  @Override public int getContainerSize() { return items.size(); }
  @Override public ItemStack getItem(int i) { return i >= 0 && i < items.size() ? items.get(i) : ItemStack.EMPTY; }

  @Override
  public ItemStack removeItem(int i, int n) {
    ItemStack s = getItem(i).isEmpty() || n <= 0 ? ItemStack.EMPTY : getItem(i).split(n);
    if (!s.isEmpty()) menu.slotsChanged(this);
    return s;
  }

  /**
   * An index outside the grid throws here, unlike Minecraft, which returns an empty stack.
   */
  @Override
  public ItemStack removeItemNoUpdate(int i) { ItemStack s = getItem(i); items.set(i, ItemStack.EMPTY); return s; }

  @Override
  public void setItem(int i, ItemStack s) { items.set(i, s); menu.slotsChanged(this); }

  @Override public void setChanged() {}
}
