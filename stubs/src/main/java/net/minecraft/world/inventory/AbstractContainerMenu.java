// Stand-in for Minecraft's AbstractContainerMenu; dataSlots and synchronizeDataSlotToRemote are public (access transformer).
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.jetbrains.annotations.*;

public abstract class AbstractContainerMenu {
  public static final int SLOT_CLICKED_OUTSIDE = -999;
  public final NonNullList<Slot> slots = NonNullList.create();
  public final List<DataSlot> dataSlots = new ArrayList<>();
  public final int containerId;
  private final @Nullable MenuType<?> menuType;
  private ItemStack carried = ItemStack.EMPTY;
  // The client twin.
  public @Nullable AbstractContainerMenu standinRemote;
  private final Map<Integer, ItemStack> remoteSlots = new HashMap<>();
  private final Map<Integer, Integer> remoteData = new HashMap<>();
  private @Nullable ItemStack remoteCarried;

  protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

  public MenuType<?> getType() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }

  protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }

  protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }

  protected void addDataSlots(ContainerData data) { for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i)); }

  // 27 main then 9 hotbar slots.
  void addStandinInventory(Inventory inv, int x, int y) {
    for (int i = 0; i < 36; i++) addSlot(new Slot(inv, i < 27 ? i + 9 : i - 27, x + i % 9 * 18, i < 27 ? y + i / 9 * 18 : y + 58));
  }

  public Slot getSlot(int i) { return slots.get(i); }

  public void setData(int id, int value) { dataSlots.get(id).set(value); }
  public ItemStack getCarried() { return carried; }
  public void setCarried(ItemStack stack) { carried = stack; }
  public abstract ItemStack quickMoveStack(Player player, int index);
  public abstract boolean stillValid(Player player);

  protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
    return access.evaluate((l, p) -> l.getBlockState(p).getBlock() == block && player.canInteractWithBlock(p, 4.0), true);
  }

  public boolean clickMenuButton(Player player, int id) { return false; }
  public void slotsChanged(Container container) {}
  public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

  /**
   * Carried items always go back to the inventory here; Minecraft drops them when the player is
   * dead or has disconnected.
   */
  public void removed(Player player) {
    if (player instanceof ServerPlayer && !carried.isEmpty()) { ItemStack c = carried; carried = ItemStack.EMPTY; player.getInventory().placeItemBackInInventory(c); }
  }

  protected void clearContainer(Player player, Container container) {
    for (int i = 0; i < container.getContainerSize(); i++) {
      ItemStack s = container.removeItemNoUpdate(i);
      if (player.isAlive() && !(player instanceof ServerPlayer sp && sp.hasDisconnected())) player.getInventory().placeItemBackInInventory(s);
      else player.drop(s, false);
    }
  }

  public void clicked(int slotId, int button, ClickType type, Player player) {
    switch (type) {
      // Any nonzero button acts as a right click here; Minecraft ignores these clicks unless the
      // button is 0 or 1.
      case PICKUP -> pickup(slotId, button, player);
      case QUICK_MOVE -> {
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        // The repeat stops after 100 extra calls here; Minecraft's loop has no such cap.
        for (int n = 0; n < 100 && !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); n++) moved = quickMoveStack(player, slotId);
      }
      case PICKUP_ALL -> {
        // Double click: gathers the carried item, non-full stacks first.
        for (int pass = 0; pass < 2 && slotId >= 0 && !carried.isEmpty(); pass++) {
          for (Slot s : slots) {
            ItemStack t = s.getItem(), c = carried;
            if (c.getCount() < c.getMaxStackSize() && ItemStack.isSameItemSameComponents(t, c) && (pass == 1 || t.getCount() < t.getMaxStackSize())
                && s.mayPickup(player) && canTakeItemForPickAll(c, s)) {
              s.tryRemove(t.getCount(), c.getMaxStackSize() - c.getCount(), player).ifPresent(r -> {
                c.grow(r.getCount());
                s.onTake(player, r);
              });
            }
          }
        }
      }
      // Other click types do nothing here; Minecraft also handles swaps, clones, throws and drag
      // placement.
      default -> {}
    }
  }

  private void pickup(int slotId, int button, Player player) {
    ItemStack c = carried;
    if (slotId == SLOT_CLICKED_OUTSIDE) {
      if (c.isEmpty()) return;
      player.drop(button == 0 ? c : c.split(1), true);
      if (button == 0) setCarried(ItemStack.EMPTY);
      return;
    }
    if (slotId < 0) return;
    Slot slot = slots.get(slotId);
    ItemStack stack = slot.getItem();
    if (stack.isEmpty()) {
      if (!c.isEmpty()) setCarried(slot.safeInsert(c, button == 0 ? c.getCount() : 1));
    } else if (slot.mayPickup(player)) {
      if (c.isEmpty()) {
        slot.tryRemove(button == 0 ? stack.getCount() : (stack.getCount() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(t -> {
          setCarried(t);
          slot.onTake(player, t);
        });
      } else if (slot.mayPlace(c)) {
        if (ItemStack.isSameItemSameComponents(stack, c)) setCarried(slot.safeInsert(c, button == 0 ? c.getCount() : 1));
        else if (c.getCount() <= slot.getMaxStackSize(c)) { setCarried(stack); slot.setByPlayer(c); }
      } else if (ItemStack.isSameItemSameComponents(stack, c)) {
        slot.tryRemove(stack.getCount(), c.getMaxStackSize() - c.getCount(), player).ifPresent(t -> {
          c.grow(t.getCount());
          slot.onTake(player, t);
        });
      }
    }
    slot.setChanged();
  }

  protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
    boolean moved = false;
    for (int pass = stack.isStackable() ? 0 : 1; pass < 2; pass++) {
      for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
        Slot s = slots.get(i);
        ItemStack t = s.getItem();
        // Merging here also needs mayPlace, and a stack may fill several empty slots; Minecraft
        // merges regardless of mayPlace and stops after one empty slot.
        if (!s.mayPlace(stack)) continue;
        if (pass == 0 && !t.isEmpty() && ItemStack.isSameItemSameComponents(stack, t)) {
          int n = Math.min(stack.getCount(), s.getMaxStackSize(t) - t.getCount());
          if (n > 0) {
            t.grow(n);
            stack.shrink(n);
            s.setChanged();
            moved = true;
          }
        } else if (pass == 1 && t.isEmpty()) { s.setByPlayer(stack.split(s.getMaxStackSize(stack))); moved = true; }
      }
    }
    return moved;
  }

  // Workstation quick move: station slots to the player's; player slots to the inputs, else between main and hotbar.
  ItemStack standinQuickMove(Player player, int i, int inputs, int inv) {
    Slot s = slots.get(i);
    if (!s.hasItem()) return ItemStack.EMPTY;
    ItemStack st = s.getItem(), copy = st.copy();
    boolean moved = i < inv ? moveItemStackTo(st, inv, inv + 36, i >= inputs)
        : moveItemStackTo(st, 0, inputs, false) || (i < inv + 27 ? moveItemStackTo(st, inv + 27, inv + 36, false) : moveItemStackTo(st, inv, inv + 27, false));
    if (!moved) return ItemStack.EMPTY;
    if (st.isEmpty()) s.setByPlayer(ItemStack.EMPTY);
    else s.setChanged();
    if (st.getCount() == copy.getCount()) return ItemStack.EMPTY;
    s.onTake(player, st);
    return copy;
  }

  public void broadcastChanges() { broadcast(false); }
  public void sendAllDataToRemote() { broadcast(true); }

  /**
   * Changes go straight into standinRemote, not into packets.
   */
  private void broadcast(boolean all) {
    AbstractContainerMenu r = standinRemote;
    if (r == null) return;
    if (all) {
      remoteSlots.clear();
      remoteData.clear();
      remoteCarried = null;
    }
    for (int i = 0; i < slots.size(); i++) {
      ItemStack s = slots.get(i).getItem(), last = remoteSlots.get(i);
      if (last != null && ItemStack.matches(last, s)) continue;
      remoteSlots.put(i, s.copy());
      if (i < r.slots.size()) r.slots.get(i).set(s.copy());
    }
    if (remoteCarried == null || !ItemStack.matches(remoteCarried, carried)) {
      remoteCarried = carried.copy();
      r.setCarried(carried.copy());
    }
    for (int i = 0; i < dataSlots.size(); i++) synchronizeDataSlotToRemote(i, dataSlots.get(i).get());
  }

  public void synchronizeDataSlotToRemote(int index, int value) {
    if (Objects.equals(remoteData.put(index, value), value)) return;
    if (standinRemote != null && index < standinRemote.dataSlots.size()) standinRemote.setData(index, value);
  }
}
