/*
 * Menu for a held net magnet, whose machine state lives on the item in the given hand; the buffer
 * constructor reads which hand.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.machine.HeldMachine;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;

/** 36 filter marks, then 18 exceptions. */
public class NetMagnetMenu extends MachineMenu {
    public NetMagnetMenu(int containerId, Inventory inventory, InteractionHand hand) {
        // 54 is the 36 marks plus the 18 exceptions, given to both the held machine and the menu.
        super(BDMenus.NET_MAGNET_MENU.get(), containerId, inventory, BDMachineTypes.NET_MAGNET.get(), new HeldMachine(inventory.player, hand, 54), 54);
        finish();
    }

    public NetMagnetMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, buf.readEnum(InteractionHand.class));
    }
}
