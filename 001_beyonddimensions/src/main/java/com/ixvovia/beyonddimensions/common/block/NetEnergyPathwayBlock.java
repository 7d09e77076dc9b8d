package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetEnergyPathwayBlock extends MachineBlock {
    public NetEnergyPathwayBlock(BlockBehaviour.Properties properties) {
        super(properties, NetEnergyPathwayBlockEntity::new);
    }
}
