/*
 * Base for slots that show one entry of an IStackHandler. The slot's own container has no slots
 * and every vanilla move is refused, so the entry is read only through getStack.
 */
package com.ixvovia.beyonddimensions.common.menu.widget.slot;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Vanilla never moves items in or out; BDBaseMenu handles its clicks. */
public abstract class AbstractStackTypedSlot extends Slot {
    public final IStackHandler handler;

    protected AbstractStackTypedSlot(IStackHandler handler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.handler = handler;
    }

    public KeyAmount getStack() {
        // The constructor's index doubles as the handler slot, read back through getContainerSlot.
        return handler.getStackBySlot(getContainerSlot());
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }

    @Override
    public ItemStack remove(int amount) {
        return ItemStack.EMPTY;
    }
}
