// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import java.util.stream.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
  public final Player player;
  public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
  private final NonNullList<ItemStack> armorAndOffhand = NonNullList.withSize(5, ItemStack.EMPTY);
  public int selected;

  public Inventory(Player player) { this.player = player; }

  @Override public int getContainerSize() { return 41; }
  @Override public ItemStack getItem(int i) { return i < 0 || i > 40 ? ItemStack.EMPTY : i < 36 ? items.get(i) : armorAndOffhand.get(i - 36); }

  @Override
  public void setItem(int i, ItemStack s) {
    if (i >= 0 && i < 36) items.set(i, s);
    else if (i >= 36 && i < 41) armorAndOffhand.set(i - 36, s);
  }

  @Override
  public ItemStack removeItem(int i, int n) { ItemStack s = getItem(i); return s.isEmpty() || n <= 0 ? ItemStack.EMPTY : s.split(n); }

  @Override
  public ItemStack removeItemNoUpdate(int i) { ItemStack s = getItem(i); setItem(i, ItemStack.EMPTY); return s; }

  @Override public void setChanged() {}
  public void clearContent() { items.clear(); armorAndOffhand.clear(); }
  /**
   * Indexes 9 to 35 are read too; Minecraft's getSelected gives EMPTY unless selected is a hotbar
   * slot.
   */
  public ItemStack getSelected() { return items.get(selected); }

  public int getFreeSlot() { for (int i = 0; i < 36; i++) if (items.get(i).isEmpty()) return i; return -1; }

  // Merges into the selected slot, the offhand, the rest, then free slots.
  public boolean add(ItemStack stack) {
    // No creative case; Minecraft's add empties the stack and returns true when nothing fits for a
    // player with infinite materials.
    if (stack.isEmpty()) return false;
    for (int i : IntStream.concat(IntStream.of(selected, 40), IntStream.range(0, 36)).toArray()) {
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
