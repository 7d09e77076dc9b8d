/*
 * A stack kind that can be empty, named, saved to NBT and loosely matched.
 */
package com.ixvovia.beyonddimensions.api.storage.key;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public interface IStackKey<T> {
    boolean isEmpty();

    IStackKeyRender getRender();

    CompoundTag save(HolderLookup.Provider registries);

    boolean fuzzyEquals(IStackKey<?> other);
}
