/*
 * These are the on and off values of the fuzzy setting that MachineHolder.passes checks.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum FuzzyMode {
    ENABLE, DISABLE
}
