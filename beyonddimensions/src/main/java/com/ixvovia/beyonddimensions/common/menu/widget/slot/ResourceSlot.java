package com.ixvovia.beyonddimensions.common.menu.widget.slot;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;

import net.minecraft.world.item.ItemStack;

/** The entries reach the client through the menu's sync state, not as items. */
public class ResourceSlot extends AbstractStackTypedSlot {
    public ResourceSlot(IStackHandler handler, int index, int x, int y) {
        super(handler, index, x, y);
    }

    @Override
    public ItemStack getItem() {
        return ItemStack.EMPTY;
    }

    @Override
    public void set(ItemStack stack) {
    }
}
