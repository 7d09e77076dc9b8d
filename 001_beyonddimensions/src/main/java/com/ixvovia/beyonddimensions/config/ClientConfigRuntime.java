package com.ixvovia.beyonddimensions.config;

public final class ClientConfigRuntime {
    public static boolean disableMultiNetworkSwitching;
    /** Workbench inputs go back to the net first, else to the inventory first. */
    public static boolean craftingReturnToStorage = true;
    /** Workbench inputs stay when the terminal closes. */
    public static boolean craftingKeepGrid;

    private ClientConfigRuntime() {
    }
}
