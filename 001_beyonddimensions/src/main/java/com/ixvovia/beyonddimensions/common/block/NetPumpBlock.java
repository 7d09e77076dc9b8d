package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetPumpBlock extends MachineBlock {
    public NetPumpBlock(BlockBehaviour.Properties properties) {
        super(properties, NetPumpBlockEntity::new);
    }
}
