package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetFurnaceBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetFurnaceBlock extends MachineBlock {
    public NetFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties, NetFurnaceBlockEntity::new);
    }
}
