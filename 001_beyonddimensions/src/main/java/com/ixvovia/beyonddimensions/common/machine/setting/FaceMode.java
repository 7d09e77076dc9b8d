package com.ixvovia.beyonddimensions.common.machine.setting;

/** What one face of a machine block lets through. */
public enum FaceMode {
    NONE, INPUT, OUTPUT, BOTH
}
