/*
 * Block entity for the pump machine. It hands the shared machine base its registered type, the
 * number 9 and the pump machine type, and it opens a NetPumpMenu that is tied to this instance.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.menu.NetPumpMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class NetPumpBlockEntity extends BaseMachineBlockEntity {
    public NetPumpBlockEntity(BlockPos pos, BlockState state) {
        // The registered type is looked up each time a pump is constructed, so the block entity
        // type has to be registered before any pump block entity is created.
        super(BDBlockEntities.NET_PUMP_BLOCK_ENTITY.get(), pos, state, 9, BDMachineTypes.NET_PUMP);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu receives this block entity itself rather than a copy of its state.
        return new NetPumpMenu(containerId, inventory, this);
    }
}
