/*
 * Tells EMI to keep clear of the area that InventoryScreenAccess reports for a screen; a screen
 * with no area adds nothing.
 */
package com.ixvovia.beyonddimensions.integration.module.emi.exclusion;

import com.ixvovia.beyonddimensions.client.ui.InventoryScreenAccess;

import dev.emi.emi.api.widget.Bounds;
import dev.emi.emi.api.EmiExclusionArea;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;

public class BDExclusionZones implements EmiExclusionArea<Screen> {
    @Override
    public void addExclusionArea(Screen screen, Consumer<Bounds> consumer) {
        Rect2i area = InventoryScreenAccess.area(screen);
        if (area != null) {
            // Copies the rectangle into EMI's Bounds field by field.
            consumer.accept(new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
        }
    }
}
