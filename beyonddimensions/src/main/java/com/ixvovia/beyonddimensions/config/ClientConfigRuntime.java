/*
 * Static copies of the client options, written by ClientConfig.onLoad.
 */
package com.ixvovia.beyonddimensions.config;

public final class ClientConfigRuntime {
    public static boolean disableMultiNetworkSwitching;
    public static boolean craftingReturnToStorage = true;
    public static boolean craftingKeepGrid;
}
