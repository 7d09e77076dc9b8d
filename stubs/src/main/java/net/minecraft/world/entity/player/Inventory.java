// Stand-in for Minecraft's Inventory: only what this project calls. Slots 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
  public final Player player;
  public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
  public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
  public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
  public int selected;

  public Inventory(Player player) { this.player = player; }

  private NonNullList<ItemStack> list(int i) { return i < 36 ? items : i < 40 ? armor : offhand; }
  private int at(int i) { return i < 36 ? i : i < 40 ? i - 36 : 0; }
  @Override public int getContainerSize() { return 41; }
  @Override public ItemStack getItem(int i) { return i >= 0 && i < 41 ? list(i).get(at(i)) : ItemStack.EMPTY; }
  @Override public void setItem(int i, ItemStack s) { if (i >= 0 && i < 41) list(i).set(at(i), s); }

  @Override
  public ItemStack removeItem(int i, int n) { ItemStack s = getItem(i); return s.isEmpty() || n <= 0 ? ItemStack.EMPTY : s.split(n); }

  @Override
  public ItemStack removeItemNoUpdate(int i) { ItemStack s = getItem(i); setItem(i, ItemStack.EMPTY); return s; }

  @Override
  public boolean isEmpty() { for (int i = 0; i < 41; i++) if (!getItem(i).isEmpty()) return false; return true; }

  @Override public void setChanged() {}
  @Override public boolean stillValid(Player p) { return true; }
  @Override public void clearContent() { items.clear(); armor.clear(); offhand.clear(); }
  public ItemStack getSelected() { return items.get(selected); }

  public int getFreeSlot() { for (int i = 0; i < 36; i++) if (items.get(i).isEmpty()) return i; return -1; }

  /** Merges into matching stacks (selected slot, offhand, then in order), then fills free slots; shrinks the stack; true when all of it went in. */
  public boolean add(ItemStack stack) {
    if (stack.isEmpty()) return false;
    int[] order = new int[38];
    order[0] = selected;
    order[1] = 40;
    for (int i = 0; i < 36; i++) order[i + 2] = i;
    for (int i : order) {
      ItemStack s = getItem(i);
      if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
        int n = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
        if (n > 0) { s.grow(n); stack.shrink(n); }
      }
      if (stack.isEmpty()) return true;
    }
    for (int free; !stack.isEmpty() && (free = getFreeSlot()) >= 0; ) setItem(free, stack.split(getMaxStackSize(stack)));
    return stack.isEmpty();
  }

  public void placeItemBackInInventory(ItemStack stack) { if (!add(stack) && !stack.isEmpty()) player.drop(stack, false); }

  public int countItem(Item item) { int n = 0; for (int i = 0; i < 41; i++) if (getItem(i).is(item)) n += getItem(i).getCount(); return n; }
}
