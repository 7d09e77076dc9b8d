package com.ixvovia.beyonddimensions.common.machine.setting;

/** Whether a machine matches its marked keys by item alone (any components) or exactly. */
public enum FuzzyMode {
    ENABLE, DISABLE
}
