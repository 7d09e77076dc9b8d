/*
 * Keeps the last SIZE samples of stored energy and rate. Each add copies into new arrays, so a
 * Bars handed out earlier keeps its values.
 */
package com.ixvovia.beyonddimensions.common.menu.state;

import java.util.Arrays;

/** Oldest first. */
public final class EnergyHistory {
    public static final int SIZE = 48;

    private long[] stored = new long[0];
    private long[] rate = new long[0];
    private Bars bars = Bars.EMPTY;

    public void add(long stored, long rate, long capacity) {
        // When the history is full, the copy starts at 1 to drop the oldest sample. Copying one
        // index past the old length adds a zero slot for the new sample, so 48 samples copy
        // indices 1 to 48 and stay at 48.
        int from = this.stored.length == SIZE ? 1 : 0;
        this.stored = Arrays.copyOfRange(this.stored, from, this.stored.length + 1);
        this.rate = Arrays.copyOfRange(this.rate, from, this.rate.length + 1);
        this.stored[this.stored.length - 1] = stored;
        this.rate[this.rate.length - 1] = rate;
        bars = new Bars(this.stored, this.rate, capacity);
    }

    /** A new instance only when a sample was added. */
    public Bars bars() {
        return bars;
    }

    public record Bars(long[] stored, long[] rate, long capacity) {
        public static final Bars EMPTY = new Bars(new long[0], new long[0], 0L);
    }
}
