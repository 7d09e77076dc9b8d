// Stand-in for Minecraft's AbstractContainerMenu: only what this project calls. dataSlots and synchronizeDataSlotToRemote are public, as the mod's access transformer makes them.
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
  private int stateId;
  /** Host link to the client twin of this server menu (stand-in only); broadcasts go there. */
  public @Nullable AbstractContainerMenu standinRemote;
  private final List<ItemStack> remoteSlots = new ArrayList<>();
  private final List<Integer> remoteData = new ArrayList<>();
  private @Nullable ItemStack remoteCarried;

  protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

  public MenuType<?> getType() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }

  protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }

  protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }

  protected void addDataSlots(ContainerData data) { for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i)); }

  // 27 main then 9 hotbar slots, as the game's workstation menus add them.
  void addStandinInventory(Inventory inv, int x, int y) {
    for (int i = 0; i < 36; i++) addSlot(new Slot(inv, i < 27 ? i + 9 : i - 27, x + i % 9 * 18, i < 27 ? y + i / 9 * 18 : y + 58));
  }

  public Slot getSlot(int i) { return slots.get(i); }

  public NonNullList<ItemStack> getItems() { NonNullList<ItemStack> list = NonNullList.create(); for (Slot s : slots) list.add(s.getItem()); return list; }

  public void setItem(int slot, int stateId, ItemStack stack) { getSlot(slot).set(stack); this.stateId = stateId; }

  public void setData(int id, int value) { dataSlots.get(id).set(value); }
  public ItemStack getCarried() { return carried; }
  public void setCarried(ItemStack stack) { carried = stack; }
  public int getStateId() { return stateId; }
  public int incrementStateId() { return stateId = stateId + 1 & 32767; }
  public abstract ItemStack quickMoveStack(Player player, int index);
  public abstract boolean stillValid(Player player);

  protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
    return access.evaluate((l, p) -> l.getBlockState(p).getBlock() == block && player.canInteractWithBlock(p, 4.0), true);
  }

  public boolean clickMenuButton(Player player, int id) { return false; }
  public void slotsChanged(Container container) {}
  public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }
  public boolean canDragTo(Slot slot) { return true; }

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
      case PICKUP -> pickup(slotId, button, player);
      case QUICK_MOVE -> {
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        for (int n = 0; n < 100 && !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); n++) moved = quickMoveStack(player, slotId);
      }
      case SWAP -> swap(slotId, button, player);
      case CLONE -> {
        ItemStack s = slotId >= 0 ? slots.get(slotId).getItem() : ItemStack.EMPTY;
        if (player.getAbilities().instabuild && carried.isEmpty() && !s.isEmpty()) setCarried(s.copyWithCount(s.getMaxStackSize()));
      }
      case THROW -> {
        if (!carried.isEmpty() || slotId < 0) return;
        Slot slot = slots.get(slotId);
        player.drop(slot.safeTake(button == 0 ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player), true);
      }
      case PICKUP_ALL -> pickupAll(slotId, button, player);
      case QUICK_CRAFT -> {}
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

  private void swap(int slotId, int button, Player player) {
    if (slotId < 0 || !(button >= 0 && button < 9 || button == 40)) return;
    Slot slot = slots.get(slotId);
    Inventory inv = player.getInventory();
    ItemStack held = inv.getItem(button), stack = slot.getItem();
    if (held.isEmpty() && stack.isEmpty()) return;
    if (held.isEmpty()) {
      if (!slot.mayPickup(player)) return;
      inv.setItem(button, stack);
      slot.setByPlayer(ItemStack.EMPTY);
      slot.onTake(player, stack);
    } else if (stack.isEmpty()) {
      if (!slot.mayPlace(held)) return;
      int max = slot.getMaxStackSize(held);
      if (held.getCount() > max) slot.setByPlayer(held.split(max));
      else { inv.setItem(button, ItemStack.EMPTY); slot.setByPlayer(held); }
    } else if (slot.mayPickup(player) && slot.mayPlace(held)) {
      int max = slot.getMaxStackSize(held);
      if (held.getCount() > max) {
        slot.setByPlayer(held.split(max));
        slot.onTake(player, stack);
        if (!inv.add(stack)) player.drop(stack, true);
      } else { inv.setItem(button, stack); slot.setByPlayer(held); slot.onTake(player, stack); }
    }
  }

  // Double click: gathers matching items into the carried stack, non-full stacks first.
  private void pickupAll(int slotId, int button, Player player) {
    if (slotId < 0) return;
    Slot clicked = slots.get(slotId);
    ItemStack c = carried;
    if (c.isEmpty() || clicked.hasItem() && clicked.mayPickup(player)) return;
    int step = button == 0 ? 1 : -1;
    for (int pass = 0; pass < 2; pass++) {
      for (int i = button == 0 ? 0 : slots.size() - 1; i >= 0 && i < slots.size() && c.getCount() < c.getMaxStackSize(); i += step) {
        Slot s = slots.get(i);
        ItemStack st = s.getItem();
        if (st.isEmpty() || !ItemStack.isSameItemSameComponents(st, c) || !s.mayPickup(player) || !canTakeItemForPickAll(c, s)) continue;
        if (pass == 0 && st.getCount() == st.getMaxStackSize()) continue;
        c.grow(s.safeTake(st.getCount(), c.getMaxStackSize() - c.getCount(), player).getCount());
      }
    }
  }

  /** Merges into matching stacks, then fills empty slots in [start, end); true when anything moved. */
  protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
    boolean moved = false;
    for (int pass = stack.isStackable() ? 0 : 1; pass < 2; pass++) {
      for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
        Slot s = slots.get(i);
        ItemStack t = s.getItem();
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

  // Quick move of workstation menus: station slots [0, inv) go to the 36 player slots from inv; player slots go to the inputs [0, inputs), else between main and hotbar.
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

  /** Sends what changed since the last send to the client twin, if there is one. */
  public void broadcastChanges() { broadcast(false); }
  public void broadcastFullState() { broadcast(true); }
  public void sendAllDataToRemote() { broadcast(true); }

  private void broadcast(boolean all) {
    AbstractContainerMenu r = standinRemote;
    if (r == null) return;
    while (remoteSlots.size() < slots.size()) remoteSlots.add(null);
    while (remoteData.size() < dataSlots.size()) remoteData.add(null);
    for (int i = 0; i < slots.size(); i++) {
      ItemStack s = slots.get(i).getItem(), last = remoteSlots.get(i);
      if (all || last == null || !ItemStack.matches(last, s)) { remoteSlots.set(i, s.copy()); if (i < r.slots.size()) r.setItem(i, stateId, s.copy()); }
    }
    if (all || remoteCarried == null || !ItemStack.matches(remoteCarried, carried)) { remoteCarried = carried.copy(); r.setCarried(carried.copy()); }
    for (int i = 0; i < dataSlots.size(); i++) {
      int v = dataSlots.get(i).get();
      if (all || remoteData.get(i) == null || remoteData.get(i) != v) synchronizeDataSlotToRemote(i, v, true);
    }
  }

  /** Sends the value for data slot {@code index} to the client at once when it differs from the last value sent. */
  public void synchronizeDataSlotToRemote(int index, int value) { synchronizeDataSlotToRemote(index, value, false); }

  private void synchronizeDataSlotToRemote(int index, int value, boolean force) {
    while (remoteData.size() < dataSlots.size()) remoteData.add(null);
    Integer last = remoteData.get(index);
    if (!force && last != null && last == value) return;
    remoteData.set(index, value);
    if (standinRemote != null && index < standinRemote.dataSlots.size()) standinRemote.setData(index, value);
  }
}
