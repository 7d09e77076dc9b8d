/*
 * A net-bound block whose block entity comes from a factory given at construction and is advanced
 * on every server tick. Binding to the placer's net is inherited from NetBlock. A right-click
 * opens the machine's own menu on the server and sends the block position along with it, unless
 * the machine is on a net where the player holds no role.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.block.entity.BaseMachineBlockEntity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class MachineBlock extends NetBlock {
    /**
     * Called by newBlockEntity; subclasses pass a constructor reference such as
     * NetStockEmitterBlockEntity::new.
     */
    private final BiFunction<BlockPos, BlockState, ? extends BaseMachineBlockEntity> entity;

    public MachineBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, ? extends BaseMachineBlockEntity> entity) {
        super(properties);
        this.entity = entity;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return entity.apply(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. On the server each tick calls tick(), whose counter decides when
        // workContent runs. The cast relies on newBlockEntity having produced a
        // BaseMachineBlockEntity.
        return level.isClientSide() ? null : (tickLevel, pos, tickState, be) -> ((BaseMachineBlockEntity) be).tick();
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof BaseMachineBlockEntity machine) {
            DimensionsNet net = machine.getNet();
            // A machine with no net is not rejected; only a net on which the player has no role
            // returns FAIL.
            if (net != null && net.getRole(player.getUUID()) == null) {
                return InteractionResult.FAIL;
            }
            serverPlayer.openMenu(machine, buf -> buf.writeBlockPos(pos));
        }
        // Client calls skip the check because the player is not a ServerPlayer; the client returns
        // SUCCESS and the server CONSUME.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
