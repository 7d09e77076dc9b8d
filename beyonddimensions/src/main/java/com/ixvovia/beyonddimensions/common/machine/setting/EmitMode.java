/*
 * These are the two values of the emit setting. BDMachineSettings starts it at AT_LEAST.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum EmitMode {
    AT_LEAST, BELOW
}
