package com.ixvovia.beyonddimensions.api.dimensionnet;

/** A net's energy, in FE. */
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

    /** Returns the energy accepted. */
    public long receive(long max, boolean simulate) {
        return move(Math.max(0L, Math.min(max, CAPACITY - stored)), simulate);
    }

    /** Returns the energy taken. */
    public long extract(long max, boolean simulate) {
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
