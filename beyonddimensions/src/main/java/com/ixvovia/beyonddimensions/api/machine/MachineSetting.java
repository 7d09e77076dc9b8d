/*
 * One typed machine setting: its default, and how a value converts to and from an NBT tag. ofEnum
 * stores a constant by name and falls back to the default when the stored name matches no
 * constant, so renaming a constant resets saved values.
 */
package com.ixvovia.beyonddimensions.api.machine;

import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface MachineSetting<T> {
    T defaultValue();

    Tag toTag(T value);

    T fromTag(Tag tag);

    static <E extends Enum<E>> MachineSetting<E> ofEnum(E defaultValue) {
        return new MachineSetting<>() {
            @Override
            public E defaultValue() {
                return defaultValue;
            }

            @Override
            public Tag toTag(E value) {
                return StringTag.valueOf(value.name());
            }

            @Override
            public E fromTag(Tag tag) {
                try {
                    return Enum.valueOf(defaultValue.getDeclaringClass(), tag.getAsString());
                } catch (IllegalArgumentException e) {
                    return defaultValue;
                }
            }
        };
    }
}
