package com.ixvovia.beyonddimensions.api.storage.key;

import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** One kind of resource, without an amount. Only item keys exist. */
public interface IStackKey<T> {
    boolean isEmpty();

    IStackKeyRender getRender();

    CompoundTag save(HolderLookup.Provider registries);

    /** Same resource, whatever its components. */
    boolean fuzzyEquals(IStackKey<?> other);

    static IStackKey<?> load(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? ItemStackKey.EMPTY : new ItemStackKey(ItemStack.parseOptional(registries, tag));
    }
}
