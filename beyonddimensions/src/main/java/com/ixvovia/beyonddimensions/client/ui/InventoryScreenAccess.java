package com.ixvovia.beyonddimensions.client.ui;

import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.ComposeInventoryScreen;
import dev.compixel.forge.slots.MenuSlotBounds;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.Slot;

/**
 * Reads menus and slot geometry from inventory screens.
 */
public final class InventoryScreenAccess {
    private InventoryScreenAccess() {
    }

    /**
     * The screen's Beyond Dimensions menu, or {@code null} when there is none or its interactions are disabled.
     */
    public static BDBaseMenu menu(Screen screen) {
        // A compose screen with interactions disabled yields null, even when its menu is a
        // BDBaseMenu.
        if (screen instanceof ComposeInventoryScreen<?> compose && !compose.getInventory().getInteractionsEnabled()) {
            return null;
        }

        return screen instanceof MenuAccess<?> access && access.getMenu() instanceof BDBaseMenu menu ? menu : null;
    }

    /**
     * The screen pixels under one menu slot, or {@code null} when they cannot be resolved.
     */
    public static Rect2i slot(Screen screen, Slot slot) {
        if (screen instanceof ComposeInventoryScreen<?> compose) {
            // Looked up by slot.index, the slot's position in the menu's slot list.
            return rectangle(compose.getInventory().bounds(slot.index));
        }

        // Screens that are not compose screens have no slot geometry here.
        return null;
    }

    /**
     * The on-screen bounds of the inventory area, or {@code null} outside an inventory-backed screen.
     */
    public static Rect2i area(Screen screen) {
        if (screen instanceof ComposeInventoryScreen<?> compose) {
            return rectangle(compose.getInventory().areaBounds());
        }

        return null;
    }

    /**
     * Converts engine bounds to a whole pixel rectangle, outward, so the hit area is never smaller than what is drawn.
     */
    private static Rect2i rectangle(MenuSlotBounds bounds) {
        if (bounds == null) {
            return null;
        }

        // Left and top round down, right and bottom round up. For example, left 10.4 and right
        // 27.2 give x 10 and width 18 (28 minus 10).
        int left = (int) Math.floor(bounds.getLeft());
        int top = (int) Math.floor(bounds.getTop());
        int right = (int) Math.ceil(bounds.getRight());
        int bottom = (int) Math.ceil(bounds.getBottom());
        return new Rect2i(left, top, right - left, bottom - top);
    }
}
