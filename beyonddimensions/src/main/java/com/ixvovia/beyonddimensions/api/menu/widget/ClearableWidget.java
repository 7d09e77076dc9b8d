package com.ixvovia.beyonddimensions.api.menu.widget;

/**
 * A widget whose items can be cleared.
 */
public interface ClearableWidget {
    /** Clears the items held by this widget. */
    void clearItems(boolean toStorage);
}
