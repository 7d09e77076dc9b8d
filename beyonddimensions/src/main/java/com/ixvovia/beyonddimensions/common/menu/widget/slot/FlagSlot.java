/*
 * Slot that converts between a StackHandler entry and an ItemStack in both directions for the
 * vanilla slot sync.
 */
package com.ixvovia.beyonddimensions.common.menu.widget.slot;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.world.item.ItemStack;

/** Its item is the key with count 1, so vanilla sync carries it. */
public class FlagSlot extends AbstractStackTypedSlot {
    public FlagSlot(StackHandler handler, int index, int x, int y) {
        super(handler, index, x, y);
    }

    @Override
    public ItemStack getItem() {
        // Entries whose key is not an item key show as empty.
        return getStack().key() instanceof ItemStackKey key ? key.copyStack() : ItemStack.EMPTY;
    }

    /**
     * Stores any incoming stack, even an empty one, as a key with amount 1. The cast holds because
     * the constructor takes only a StackHandler.
     */
    @Override
    public void set(ItemStack stack) {
        ((StackHandler) handler).setStackInSlot(getContainerSlot(), new KeyAmount(new ItemStackKey(stack), 1L));
    }
}
