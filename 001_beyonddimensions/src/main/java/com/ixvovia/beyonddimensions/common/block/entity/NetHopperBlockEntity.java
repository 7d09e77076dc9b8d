package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class NetHopperBlockEntity extends BaseMachineBlockEntity {
    public NetHopperBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_HOPPER_BLOCK_ENTITY.get(), pos, state, 9, BDMachineTypes.NET_HOPPER);
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new NetHopperMenu(containerId, inventory, this);
    }
}
