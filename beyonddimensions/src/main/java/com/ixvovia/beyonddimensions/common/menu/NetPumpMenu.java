/*
 * Menu for a net pump block entity that passes 9 to the machine menu and keeps the block entity,
 * possibly null, in a public field. The buffer constructor finds the block entity from the opening
 * data.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class NetPumpMenu extends MachineMenu {
    public final @Nullable NetPumpBlockEntity be;

    public NetPumpMenu(int containerId, Inventory inventory, @Nullable NetPumpBlockEntity be) {
        super(BDMenus.NET_PUMP_MENU.get(), containerId, inventory, BDMachineTypes.NET_PUMP.get(), be, 9);
        this.be = be;
        finish();
    }

    public NetPumpMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, blockEntity(inventory, buf, NetPumpBlockEntity.class));
    }
}
