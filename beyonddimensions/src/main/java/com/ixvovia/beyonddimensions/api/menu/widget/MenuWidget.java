package com.ixvovia.beyonddimensions.api.menu.widget;

import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.sync.MenuSync;
import dev.compixel.slots.SlotTransferRoutes;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;

/**
 * A menu capability concern: a contiguous block of container slots, the quick-move routes into them, and the packet listeners that drive them.
 *
 * <p>A widget must add its slots one after another, with no other slots added to the menu in between, or the block it owns cannot be recovered by
 * index.
 */
public abstract class MenuWidget {
    protected final BDBaseMenu menu;

    /**
     * Fixed when the widget is constructed, as the menu's slot count at that moment. Build the
     * widget right before it adds its slots.
     */
    private final int start;

    private int end;

    protected MenuWidget(BDBaseMenu menu) {
        this.menu = menu;
        this.start = menu.slots.size();
        // The range starts empty; end equals start until the first addSlot.
        this.end = start;
    }

    /**
     * Adds a slot to the menu and tracks its index.
     */
    protected final <S extends Slot> S addSlot(S slot) {
        // If any slot was added to the menu since this widget's last slot (or since construction),
        // the block is no longer contiguous. owns() would then claim a foreign index, so fail
        // instead.
        if (menu.slots.size() != end) {
            throw new IllegalStateException(getClass().getSimpleName() + " must add its slots one after another");
        }

        menu.addWidgetSlot(slot);
        // Read back from the menu rather than incremented, so end always matches the menu's real
        // size after the add.
        end = menu.slots.size();
        return slot;
    }

    /**
     * Adds a client-synchronized value to the menu.
     */
    protected final DataSlot addData(DataSlot data) {
        menu.addWidgetData(data);
        return data;
    }

    /**
     * The first container slot this widget owns.
     */
    public final int start() {
        return start;
    }

    /**
     * One past the last container slot this widget owns.
     */
    public final int end() {
        return end;
    }

    /**
     * Whether a container slot belongs to this widget.
     */
    public final boolean owns(int slotIndex) {
        // The range is half-open. With start 36 and end 45, slots 36 to 44 are owned and 45 is
        // not. With no slots added, nothing is owned.
        return slotIndex >= start && slotIndex < end;
    }

    /**
     * Adds this widget's quick-move routes to the menu's shared table.
     */
    public void addQuickMoveRoutes(SlotTransferRoutes.Builder routes) {}

    /**
     * Registers this widget's packet listeners.
     */
    @SuppressWarnings("unused")
    public <M extends BDBaseMenu> void addActions(MenuSync<M> sync) {}

    /**
     * Whether this widget owns a slot inventory.
     */
    @SuppressWarnings("unused")
    public boolean ownsContainer(@NotNull Container container) {
        return false;
    }

    /**
     * A slot inventory changed.
     */
    @SuppressWarnings("unused")
    public void slotsChanged(@NotNull Container container) {}

    /**
     * Whether the menu's pick-all may gather an item out of this slot.
     */
    @SuppressWarnings("unused")
    public boolean canTakeForPickAll(@NotNull Slot slot) {
        return true;
    }

    /**
     * The menu closed.
     */
    @SuppressWarnings("unused")
    public void removed(@NotNull Player player) {}
}
