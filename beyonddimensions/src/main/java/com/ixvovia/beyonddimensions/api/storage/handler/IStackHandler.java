/*
 * Storage that can be read by slot or by stack key and holds long amounts. insert and extract each
 * take a simulate flag.
 */
package com.ixvovia.beyonddimensions.api.storage.handler;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

public interface IStackHandler {
    KeyAmount getStackBySlot(int slot);

    /** Returns the amount not inserted. */
    long insert(IStackKey<?> key, long amount, boolean simulate);

    long extract(IStackKey<?> key, long amount, boolean simulate);

    long getAmount(IStackKey<?> key);
}
