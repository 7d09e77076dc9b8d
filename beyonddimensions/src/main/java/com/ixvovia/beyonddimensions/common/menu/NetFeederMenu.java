/*
 * Builds the menu for a held net feeder, whose machine state lives on the item in the given hand,
 * with 9 slots. The client constructor reads the hand from the buffer, so whatever opens the menu
 * must write that hand enum.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.machine.HeldMachine;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;

public class NetFeederMenu extends MachineMenu {
    public NetFeederMenu(int containerId, Inventory inventory, InteractionHand hand) {
        super(BDMenus.NET_FEEDER_MENU.get(), containerId, inventory, BDMachineTypes.NET_FEEDER.get(), new HeldMachine(inventory.player, hand, 9), 9);
        finish();
    }

    public NetFeederMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, buf.readEnum(InteractionHand.class));
    }
}
