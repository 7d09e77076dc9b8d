/*
 * Runs the vanilla smithing table's recipe logic unchanged by wrapping a SmithingMenu, with
 * WorkstationWidget adopting its three input slots and result slot. Smithing passes input changes
 * to one listener, which on the server stores the inputs per player and workbench.
 */
package com.ixvovia.beyonddimensions.common.menu.widget;

import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SmithingMenu;

import org.jetbrains.annotations.NotNull;

/** The vanilla smithing table: three inputs and the result. */
public class SmithingWidget extends WorkstationWidget<SmithingWidget.Smithing> {
    public SmithingWidget(BDBaseMenu menu, IStackHandler storage) {
        super(menu, StorageWorkbenchTypes.SMITHING, storage,
                new Smithing(menu.player.getInventory(), access(menu.player)), "smithing", 3);
    }

    /** The vanilla recipe logic: {@link SmithingMenu} with input notifications. */
    public static final class Smithing extends SmithingMenu implements WorkstationWidget.Inputs {
        private Runnable inputsChanged = () -> {};

        Smithing(Inventory inventory, ContainerLevelAccess access) {
            super(-1, inventory, access);
        }

        @Override
        public void onInputsChanged(Runnable listener) {
            this.inputsChanged = listener;
        }

        @Override
        public void slotsChanged(@NotNull Container container) {
            // Vanilla updates the result first; the listener then runs only for the input
            // container, not the result.
            super.slotsChanged(container);
            if (container == inputSlots) {
                inputsChanged.run();
            }
        }
    }
}
