/*
 * Pairs a stack key with a long count. The pair counts as empty when the key is empty or the count
 * is zero or below.
 */
package com.ixvovia.beyonddimensions.api.storage.key;

import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record KeyAmount(IStackKey<?> key, long amount) {
    public static final KeyAmount EMPTY = new KeyAmount(ItemStackKey.EMPTY, 0L);

    public boolean isEmpty() {
        return key.isEmpty() || amount <= 0L;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = key.save(registries);
        tag.putLong("bd_amount", amount);
        return tag;
    }

    /**
     * Strips the count before parsing the rest as an item stack, so every loaded key is an
     * ItemStackKey whatever key type was saved.
     */
    public static KeyAmount load(HolderLookup.Provider registries, CompoundTag tag) {
        CompoundTag key = tag.copy();
        key.remove("bd_amount");
        return new KeyAmount(new ItemStackKey(ItemStack.parseOptional(registries, key)), tag.getLong("bd_amount"));
    }
}
