package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class NetTerminalBlockEntity extends NetBlockEntity {
    public NetTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_TERMINAL_BLOCK_ENTITY.get(), pos, state);
    }
}
