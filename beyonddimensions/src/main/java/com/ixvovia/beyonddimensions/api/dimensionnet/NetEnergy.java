/*
 * A net's energy count, capped at one hundred million. receive and extract clamp the request to
 * free space or to the stored amount and return what moved.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

public class NetEnergy {
    public static final long CAPACITY = 100_000_000L;

    private final Runnable changed;
    long stored;

    NetEnergy(Runnable changed) {
        this.changed = changed;
    }

    public long getStored() {
        return stored;
    }

    public long getCapacity() {
        return CAPACITY;
    }

    public long receive(long max, boolean simulate) {
        return move(Math.max(0L, Math.min(max, CAPACITY - stored)), simulate);
    }

    public long extract(long max, boolean simulate) {
        // Stored 30, max 50: move(-30) drops stored to 0 and returns -30, which is negated to 30.
        return -move(-Math.max(0L, Math.min(max, stored)), simulate);
    }

    private long move(long amount, boolean simulate) {
        if (!simulate && amount != 0L) {
            stored += amount;
            changed.run();
        }
        return amount;
    }
}
