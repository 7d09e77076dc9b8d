package com.ixvovia.beyonddimensions.common.machine.setting;

/** When the stock emitter emits: while the watched amount is at least the threshold, or below it. */
public enum EmitMode {
    AT_LEAST, BELOW
}
