/*
 * A machine block that acts as a redstone source. It emits full strength 15 on every side while
 * its POWERED state is true and 0 otherwise, and it places a NetStockEmitterBlockEntity through
 * the MachineBlock factory.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class NetStockEmitterBlock extends MachineBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public NetStockEmitterBlock(BlockBehaviour.Properties properties) {
        super(properties, NetStockEmitterBlockEntity::new);
        // setValue works here because createBlockStateDefinition, run inside the superclass
        // constructor, has already added POWERED; the block starts unpowered.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Returning true makes neighbours ask getSignal for a level.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }
}
