/*
 * A net's item store. It uses StackHandler's growing form, so slots are added and dropped as keys
 * come and go, and onChange passes each change to the callback from its net.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

import java.util.List;

public class UnifiedStorage extends StackHandler {
    private final Runnable changed;

    public UnifiedStorage(Runnable changed) {
        this.changed = changed;
    }

    @Override
    public void onChange() {
        changed.run();
    }

    public KeyAmount getStackByKey(IStackKey<?> key) {
        return new KeyAmount(key, getAmount(key));
    }

    public Iterable<KeyAmount> getFuzzyMatches(IStackKey<?> key) {
        // For item keys this compares the item alone, so one key can match several stored stacks.
        return slots.stream().filter(stack -> stack.key().fuzzyEquals(key)).toList();
    }

    public List<KeyAmount> getStorage() {
        return List.copyOf(slots);
    }
}
