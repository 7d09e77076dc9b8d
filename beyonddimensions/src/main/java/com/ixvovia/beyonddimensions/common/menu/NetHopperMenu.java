/*
 * Menu for a net hopper block entity that passes 9 to the machine menu. The buffer constructor
 * resolves the block entity from the opening data, and the main constructor accepts a null block
 * entity.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class NetHopperMenu extends MachineMenu {
    public NetHopperMenu(int containerId, Inventory inventory, @Nullable NetHopperBlockEntity be) {
        super(BDMenus.NET_HOPPER_MENU.get(), containerId, inventory, BDMachineTypes.NET_HOPPER.get(), be, 9);
        finish();
    }

    public NetHopperMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, blockEntity(inventory, buf, NetHopperBlockEntity.class));
    }
}
