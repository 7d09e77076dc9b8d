/*
 * These are the per-side face setting values, and every face starts at NONE.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum FaceMode {
    NONE, INPUT, OUTPUT, BOTH
}
