/*
 * Identifies an item stack by item and components, ignoring count. equals and hashCode compare
 * both, while fuzzyEquals compares only the item. The copy methods return new stacks, but
 * getReadOnlyStack returns the held stack itself, and changing that stack would change this key's
 * equality and hash.
 */
package com.ixvovia.beyonddimensions.api.storage.key.impl;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKeyRender;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemStackKey implements IStackKey<Item> {
    public static final ItemStackKey EMPTY = new ItemStackKey(ItemStack.EMPTY);
    /**
     * Casts to ItemStackKey, so passing any other key type throws ClassCastException.
     */
    private static final IStackKeyRender RENDER = key -> ((ItemStackKey) key).stack.getHoverName();

    private final ItemStack stack;

    public ItemStackKey(ItemStack stack) {
        // A stack of 64 is kept as a single item, so different counts give equal keys, and an
        // empty stack stays empty.
        this.stack = stack.copyWithCount(1);
    }

    public Item getItem() {
        return stack.getItem();
    }

    public ItemStack copyStack() {
        return stack.copy();
    }

    public ItemStack copyStackWithCount(int count) {
        return stack.copyWithCount(count);
    }

    public ItemStack getReadOnlyStack() {
        return stack;
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    @Override
    public IStackKeyRender getRender() {
        return RENDER;
    }

    @Override
    public CompoundTag save(HolderLookup.Provider registries) {
        return (CompoundTag) stack.saveOptional(registries);
    }

    @Override
    public boolean fuzzyEquals(IStackKey<?> other) {
        return other instanceof ItemStackKey key && ItemStack.isSameItem(stack, key.stack);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStackKey key && ItemStack.isSameItemSameComponents(stack, key.stack);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack);
    }
}
