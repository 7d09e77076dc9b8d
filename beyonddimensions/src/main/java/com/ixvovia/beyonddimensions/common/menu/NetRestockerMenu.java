/*
 * Menu for a held net restocker, whose state lives on the item in the chosen hand; on the client
 * that hand is read from the buffer.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.machine.HeldMachine;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;

/** 36 inventory templates, then the four armour slots and the offhand. */
public class NetRestockerMenu extends MachineMenu {
    public NetRestockerMenu(int containerId, Inventory inventory, InteractionHand hand) {
        // 41 is 36 templates plus four armour slots plus the offhand, given to both the held
        // machine and the menu.
        super(BDMenus.NET_RESTOCKER_MENU.get(), containerId, inventory, BDMachineTypes.NET_RESTOCKER.get(), new HeldMachine(inventory.player, hand, 41), 41);
        finish();
    }

    public NetRestockerMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, buf.readEnum(InteractionHand.class));
    }
}
