package com.ixvovia.beyonddimensions.api.storage.handler;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

public interface IStackHandler {
    int getSlots();

    /** {@link KeyAmount#EMPTY} for an empty or missing slot. */
    KeyAmount getStackBySlot(int slot);

    /** Returns the amount not inserted. */
    long insert(IStackKey<?> key, long amount, boolean simulate);

    /** Returns the amount extracted. */
    long extract(IStackKey<?> key, long amount, boolean simulate);

    long getAmount(IStackKey<?> key);
}
