// Stand-in for Minecraft's Slot.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class Slot {
  private final int slot;
  public final Container container;
  public int index;
  public final int x, y;

  public Slot(Container container, int slot, int x, int y) {
    this.container = container;
    this.slot = slot;
    this.x = x;
    this.y = y;
  }

  public int getContainerSlot() { return slot; }
  public ItemStack getItem() { return container.getItem(slot); }
  public boolean hasItem() { return !getItem().isEmpty(); }

  public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }

  public void setByPlayer(ItemStack stack) { set(stack); }
  public void setChanged() { container.setChanged(); }
  public boolean mayPlace(ItemStack stack) { return true; }
  public boolean mayPickup(Player player) { return true; }
  public int getMaxStackSize() { return container.getMaxStackSize(); }
  public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
  public ItemStack remove(int n) { return container.removeItem(slot, n); }
  public void onTake(Player player, ItemStack stack) { setChanged(); }
  public boolean allowModification(Player player) { return mayPickup(player) && mayPlace(getItem()); }

  public ItemStack safeInsert(ItemStack stack, int n) {
    if (stack.isEmpty() || !mayPlace(stack)) return stack;
    ItemStack cur = getItem();
    int m = Math.min(Math.min(n, stack.getCount()), getMaxStackSize(stack) - cur.getCount());
    if (m <= 0) return stack;
    if (cur.isEmpty()) setByPlayer(stack.split(m));
    else if (ItemStack.isSameItemSameComponents(cur, stack)) { stack.shrink(m); cur.grow(m); setByPlayer(cur); }
    return stack;
  }

  public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
    if (!mayPickup(player) || !allowModification(player) && limit < getItem().getCount()) return Optional.empty();
    ItemStack s = remove(Math.min(count, limit));
    if (s.isEmpty()) return Optional.empty();
    if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY);
    return Optional.of(s);
  }
}
