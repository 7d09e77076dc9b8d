/*
 * Decides whether one role may act on another: only owners promote members or demote managers, and
 * removing needs a strictly higher rank.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

public enum NetControlAction {
    PROMOTE, DEMOTE, REMOVE;

    public boolean allowed(NetRole actor, NetRole target) {
        return switch (this) {
            case PROMOTE -> actor == NetRole.OWNER && target == NetRole.MEMBER;
            case DEMOTE -> actor == NetRole.OWNER && target == NetRole.MANAGER;
            case REMOVE -> actor.ordinal() > target.ordinal();
        };
    }
}
