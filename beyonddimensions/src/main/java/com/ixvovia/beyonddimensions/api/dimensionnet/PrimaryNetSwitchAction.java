/*
 * The two kinds of action that switch a player's primary net.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

public enum PrimaryNetSwitchAction {
    SET_EXPLICIT, CLEAR_PRIMARY
}
