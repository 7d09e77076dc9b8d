/*
 * Member ranks, lowest first. Ordinals are saved and compared for removal, so reordering changes
 * both.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import java.util.Locale;

/** The ordinal is the rank. */
public enum NetRole {
    MEMBER, MANAGER, OWNER;

    public boolean canManage() {
        return this != MEMBER;
    }

    public String translationKey() {
        return "ui.beyonddimensions.net_role." + name().toLowerCase(Locale.ROOT);
    }
}
