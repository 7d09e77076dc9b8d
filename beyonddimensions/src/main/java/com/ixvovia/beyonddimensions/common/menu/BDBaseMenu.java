/*
 * Base for the mod's container menus. Subclasses add slots and widgets, may call
 * addPlayerInventory, then call finishMenu. finishMenu builds the shift-click routes from the
 * player group and every widget, then registers the sync actions. Resource and flag slots skip
 * vanilla click handling: the client calls clickResource or markSlot, which queue a "bd_slot"
 * request, and the server applies it in slotAction against the slot's handler. Widgets are also
 * told about container changes, double-click gathering and menu close.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.menu.widget.BatchCraftWidget;
import com.ixvovia.beyonddimensions.api.menu.widget.MenuWidget;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.*;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.slots.SlotTransferRoutes;
import dev.compixel.sync.state.SyncCodecs;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Subclass constructors end with finishMenu(). */
public abstract class BDBaseMenu extends AbstractContainerMenu implements MenuSync.Holder {
    /**
     * The client's request() builds the tag, and on the server the action runs slotAction with it.
     */
    private static final MenuAction<BDBaseMenu, CompoundTag> SLOT =
            MenuAction.of("bd_slot", SyncCodecs.TAG, (menu, player, tag) -> menu.slotAction(player, tag));

    public final Player player;
    private final List<MenuWidget> widgets = new ArrayList<>();
    /**
     * These stay -1 until addPlayerInventory runs, and finishMenu checks that to skip the player
     * group.
     */
    private int inventoryStart = -1;
    private int inventoryEnd = -1;
    /**
     * This is null until finishMenu builds it. quickMoveStack uses it without a check, so a menu
     * that skips finishMenu fails on its first shift-click.
     */
    private SlotTransferRoutes routes;

    protected BDBaseMenu(@Nullable MenuType<?> type, int containerId, Inventory inventory) {
        super(type, containerId);
        this.player = inventory.player;
    }

    public abstract MenuSync<? extends BDBaseMenu> menuSync();

    /**
     * With no storage, the "storage" route target is skipped in quickMoveStack.
     */
    protected @Nullable IStackHandler storage() {
        return null;
    }

    public void addWidgetSlot(Slot slot) {
        addSlot(slot);
    }

    public void addWidgetData(DataSlot data) {
        addDataSlot(data);
    }

    protected <W extends MenuWidget> W addWidget(W widget) {
        widgets.add(widget);
        return widget;
    }

    public <T> @Nullable T widget(Class<T> type) {
        return widgets.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    protected void addPlayerInventory() {
        inventoryStart = slots.size();
        // This adds 36 slots. For i = 9 to 35, i % 36 gives the main inventory slots 9 to 35, and
        // for i = 36 to 44 it gives the hotbar slots 0 to 8. So the hotbar comes after the main
        // rows, and inventoryEnd is inventoryStart plus 36.
        for (int i = 9; i < 45; i++) {
            addSlot(new Slot(player.getInventory(), i % 36, 0, 0));
        }
        inventoryEnd = slots.size();
    }

    public int getInventoryStartIndex() {
        return inventoryStart;
    }

    public int getInventoryEndIndex() {
        return inventoryEnd;
    }

    protected void finishMenu() {
        SlotTransferRoutes.Builder builder = new SlotTransferRoutes.Builder();
        if (inventoryStart >= 0) {
            // Shift-clicks from the player inventory go to the "storage" target.
            builder.group("player", inventoryStart, inventoryEnd).route("player", new String[]{"storage"});
        }
        widgets.forEach(widget -> widget.addQuickMoveRoutes(builder));
        routes = builder.build();
        // The actions are added last, so menuSync() must already return a usable sync, and every
        // widget must be in place.
        addActions(menuSync());
    }

    private <M extends BDBaseMenu> void addActions(MenuSync<M> sync) {
        sync.action(SLOT);
        widgets.forEach(widget -> widget.addActions(sync));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        String group = routes.groupOf(index);
        // A slot outside every group, an empty slot or one the player may not take from moves
        // nothing.
        if (group == null || !slot.hasItem() || !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Targets are tried in route order. A range target uses moveItemStackTo, whose end is
        // exclusive, hence getLast() + 1. "storage" without a range inserts into storage(), and
        // the return value is used as the amount left over: with 64 items and room for 40, 24
        // remain.
        for (String target : routes.targets(group)) {
            IntRange range = routes.range(target);
            if (range != null) {
                moveItemStackTo(stack, range.getFirst(), range.getLast() + 1, false);
            } else if (target.equals("storage") && storage() != null) {
                stack.setCount((int) storage().insert(new ItemStackKey(stack), stack.getCount(), false));
            }
        }
        // Returning EMPTY when nothing moved ends vanilla's repeated shift-click loop.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.setByPlayer(stack.isEmpty() ? ItemStack.EMPTY : stack);
        // The taken amount is what left the slot: an original of 64 with 24 left reports 40.
        slot.onTake(player, original.copyWithCount(original.getCount() - stack.getCount()));
        return original;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only a QUICK_MOVE on a batch craft widget's result slot goes through craftBatch, which
        // wraps the normal vanilla click.
        BatchCraftWidget batch = clickType != ClickType.QUICK_MOVE ? null : widgets.stream()
                .filter(widget -> widget instanceof BatchCraftWidget b && b.isResultSlot(slotId)).map(BatchCraftWidget.class::cast).findFirst().orElse(null);
        if (batch != null) {
            batch.craftBatch(() -> super.clicked(slotId, button, clickType, player));
        } else if (slotId < 0 || slotId >= slots.size() || !(slots.get(slotId) instanceof AbstractStackTypedSlot slot)) {
            super.clicked(slotId, button, clickType, player);
        } else if (slot instanceof FlagSlot flag) {
            flag.set(getCarried());
        }
    }

    private boolean request(int slot, ItemStack stack, int button, boolean shift) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("slot", slot);
        tag.put("stack", stack.saveOptional(player.level().registryAccess()));
        tag.putInt("button", button);
        tag.putBoolean("shift", shift);
        // The && short-circuits, so an out-of-range slot returns false without queuing anything.
        return slot >= 0 && slot < slots.size() && menuSync().request(SLOT, tag).queued();
    }

    public boolean clickResource(int slot, int button, boolean shift) {
        // This sends only for resource slots that hold an item key. The key's stack tells the
        // server what to take.
        return slots.get(slot) instanceof ResourceSlot resource && resource.getStack().key() instanceof ItemStackKey key
                && request(slot, key.getReadOnlyStack(), button, shift);
    }

    public boolean markSlot(int slot, ItemStack stack) {
        // This uses button 0 without shift. On the server, a FlagSlot at that index takes the sent
        // stack.
        return request(slot, stack, 0, false);
    }

    /** Carried: left stores all, right one; empty hand: left takes a stack, right half that, shift+left to the inventory. */
    private boolean slotAction(ServerPlayer player, CompoundTag tag) {
        int index = tag.getInt("slot");
        // The index comes from the client, so it is checked again here. A missing or unparsable
        // stack parses to EMPTY.
        Slot slot = index >= 0 && index < slots.size() ? slots.get(index) : null;
        ItemStack stack = ItemStack.parseOptional(player.level().registryAccess(), tag.getCompound("stack"));
        if (slot instanceof FlagSlot flag) {
            flag.set(stack);
            return true;
        }
        if (!(slot instanceof ResourceSlot resource)) {
            return false;
        }
        IStackHandler handler = resource.handler;
        boolean right = tag.getInt("button") == 1;
        ItemStack carried = getCarried();
        if (!carried.isEmpty()) {
            // Suppose 10 items are carried and the left button is used. If the handler returns 4
            // left over, shrink(10 - 4) removes the 6 that were stored and leaves 4 carried.
            int count = right ? 1 : carried.getCount();
            carried.shrink(count - (int) handler.insert(new ItemStackKey(carried), count, false));
            setCarried(carried);
            return true;
        }
        ItemStackKey key = new ItemStackKey(stack);
        // The amount is capped at the item's max stack size. With 100 stored and a max of 64, left
        // takes 64 and right takes (64 + 1) / 2 = 32. With 7 available, right takes 4, so odd
        // amounts round up.
        int available = (int) Math.min(stack.getMaxStackSize(), handler.getAmount(key));
        ItemStack taken = key.copyStackWithCount((int) handler.extract(key, right ? (available + 1) / 2 : available, false));
        if (tag.getBoolean("shift") && !right) {
            // Inventory.add shrinks taken by what it placed, so the count still in taken is the
            // part that did not fit, and that part goes back into the handler.
            player.getInventory().add(taken);
            handler.insert(key, taken.getCount(), false);
        } else {
            setCarried(taken);
        }
        return true;
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // The widget that owns the slot decides whether double-click gathering may take from it.
        // For unowned slots, every slot except stack-typed ones allows it.
        return widgets.stream().filter(widget -> widget.owns(slot.index)).findFirst()
                .map(widget -> widget.canTakeForPickAll(slot)).orElse(!(slot instanceof AbstractStackTypedSlot));
    }

    @Override
    public void slotsChanged(Container container) {
        // Only widgets that own the changed container are notified, and that happens before the
        // vanilla handling.
        widgets.stream().filter(widget -> widget.ownsContainer(container)).forEach(widget -> widget.slotsChanged(container));
        super.slotsChanged(container);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Widgets are told after the vanilla close handling has run.
        widgets.forEach(widget -> widget.removed(player));
    }
}
