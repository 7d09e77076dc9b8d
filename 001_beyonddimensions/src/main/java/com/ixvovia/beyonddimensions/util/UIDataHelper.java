package com.ixvovia.beyonddimensions.util;

public final class UIDataHelper {
    /** Raised by the switcher before it opens the terminal, which then starts at the top and clears it. */
    public static boolean isTransfer;

    private UIDataHelper() {
    }
}
