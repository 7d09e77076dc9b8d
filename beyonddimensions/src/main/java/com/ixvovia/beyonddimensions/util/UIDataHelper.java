package com.ixvovia.beyonddimensions.util;

public final class UIDataHelper {
    /** Raised by the switcher; the terminal then starts at the top and clears it. */
    public static boolean isTransfer;
}
