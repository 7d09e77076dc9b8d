package com.ixvovia.beyonddimensions.screens;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.client.ui.machine.Charts;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory;

import org.junit.jupiter.api.Test;

class ChartsTest extends TestHarness {
    @Test
    void storedBarsScaleToTheCapacityAndRateBarsToThePeakMagnitude() {
        Charts charts = new Charts(new EnergyHistory.Bars(new long[] {0, 50, 100, 300}, new long[] {-40, 20, 0, 10}, 200));
        assertArrayEquals(new float[] {0f, 0.25f, 0.5f, 1f}, charts.getStored(), "above the capacity is a full bar");
        assertArrayEquals(new float[] {-1f, 0.5f, 0f, 0.25f}, charts.getRate());
    }

    @Test
    void noCapacityAndNoFlowDrawEmptyBars() {
        Charts charts = new Charts(new EnergyHistory.Bars(new long[] {5, 7}, new long[] {0, 0}, 0));
        assertArrayEquals(new float[] {0f, 0f}, charts.getStored());
        assertArrayEquals(new float[] {0f, 0f}, charts.getRate());
    }
}
