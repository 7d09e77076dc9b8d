package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetHopperBlock extends MachineBlock {
    public NetHopperBlock(BlockBehaviour.Properties properties) {
        super(properties, NetHopperBlockEntity::new);
    }
}
