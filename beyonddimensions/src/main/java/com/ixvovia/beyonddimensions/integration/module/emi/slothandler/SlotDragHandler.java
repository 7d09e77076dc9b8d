/*
 * Handles EMI drops by finding the first menu slot whose on-screen rectangle holds the cursor. A
 * flag slot is marked with the dropped item. An input slot of a net menu's workbench is filled
 * through TransferHelper.put with a full stack of that item. Any other slot, or no slot, declines
 * the drop.
 */
package com.ixvovia.beyonddimensions.integration.module.emi.slothandler;

import com.ixvovia.beyonddimensions.api.menu.widget.RecipeFillWidget;
import com.ixvovia.beyonddimensions.client.ui.InventoryScreenAccess;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagSlot;
import com.ixvovia.beyonddimensions.integration.module.jei.transfer.TransferHelper;

import dev.emi.emi.api.EmiDragDropHandler;
import dev.emi.emi.api.stack.EmiIngredient;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotDragHandler implements EmiDragDropHandler<Screen> {
    @Override
    public boolean dropStack(Screen screen, EmiIngredient ingredient, int x, int y) {
        BDBaseMenu menu = InventoryScreenAccess.menu(screen);
        // Only the first stack of the ingredient is used, and an empty ingredient declines the
        // drop.
        ItemStack stack = ingredient.isEmpty() ? ItemStack.EMPTY : ingredient.getEmiStacks().get(0).getItemStack();
        if (menu == null || stack.isEmpty()) {
            return false;
        }
        for (Slot slot : menu.slots) {
            Rect2i rect = InventoryScreenAccess.slot(screen, slot);
            // Slots the screen gives no rectangle for are skipped.
            if (rect == null || !rect.contains(x, y)) {
                continue;
            }
            if (slot instanceof FlagSlot) {
                // The drop's result is markSlot's, called with the slot's menu index.
                return menu.markSlot(slot.index, stack);
            }
            if (menu instanceof DimensionsNetMenu net) {
                for (ResourceLocation id : net.workbenches()) {
                    if (net.workbenchWidget(id) instanceof RecipeFillWidget widget && widget.inputSlots().contains(slot)) {
                        // A fill hands every input back first, so the other inputs are asked for again.
                        List<ItemStack> stacks = widget.inputSlots().stream()
                                .map(input -> input == slot ? stack.copyWithCount(stack.getMaxStackSize()) : input.getItem()).toList();
                        // Asks for one fill with no net search and no recipe id. Dropping an item
                        // that stacks to 64 asks for 64 of it in that slot and the current items
                        // for the other slots.
                        return TransferHelper.put(net, id, stacks, 1, false, null);
                    }
                }
            }
            // The first slot under the cursor decides; if it is neither kind, the drop is
            // declined.
            return false;
        }
        return false;
    }
}
