/*
 * These are the pickup target choices. prefersNetwork() is true for NETWORK_ONLY and
 * NETWORK_FIRST.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum PickupTarget {
    NETWORK_ONLY, NETWORK_FIRST, INVENTORY_FIRST, INVENTORY_ONLY;

    public boolean prefersNetwork() {
        return this == NETWORK_ONLY || this == NETWORK_FIRST;
    }
}
