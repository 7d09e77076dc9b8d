package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetInterfaceBlock extends MachineBlock {
    public NetInterfaceBlock(BlockBehaviour.Properties properties) {
        super(properties, NetInterfaceBlockEntity::new);
    }
}
