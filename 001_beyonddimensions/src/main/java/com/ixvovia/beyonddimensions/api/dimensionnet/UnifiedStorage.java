package com.ixvovia.beyonddimensions.api.dimensionnet;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

import java.util.ArrayList;
import java.util.List;

/** A net's storage: any amount of any key, in the order the keys came in. */
public class UnifiedStorage extends StackHandler {
    private final List<Runnable> listeners = new ArrayList<>();

    public UnifiedStorage() {
        super();
    }

    /** Runs after every change. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    @Override
    public void onChange() {
        listeners.forEach(Runnable::run);
    }

    public KeyAmount getStackByKey(IStackKey<?> key) {
        return new KeyAmount(key, getAmount(key));
    }

    /** Every held key of the same resource, whatever its components. */
    public Iterable<KeyAmount> getFuzzyMatches(IStackKey<?> key) {
        return slots.stream().filter(stack -> stack.key().fuzzyEquals(key)).toList();
    }

    public List<KeyAmount> getStorage() {
        return List.copyOf(slots);
    }
}
