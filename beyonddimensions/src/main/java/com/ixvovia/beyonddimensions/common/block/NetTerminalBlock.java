/*
 * A net-bound block that opens the net's terminal menu when right-clicked. Its block entity is a
 * plain NetBlockEntity with the terminal's type, so it has no ticker and no menu of its own. The
 * menu is opened straight from the net that the entity resolves to.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.block.entity.NetBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class NetTerminalBlock extends NetBlock {
    public NetTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetBlockEntity(BDBlockEntities.NET_TERMINAL_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof NetBlockEntity terminal) {
            DimensionsNet net = terminal.getNet();
            // Stricter than MachineBlock: a net that is unbound or cannot be resolved fails as
            // well, and so does a player with no role on it.
            if (net == null || net.getRole(player.getUUID()) == null) {
                return InteractionResult.FAIL;
            }
            DimensionsNetMenu.open(serverPlayer, net, true, null);
        }
        // Client calls skip the check because the player is not a ServerPlayer, so the client
        // returns SUCCESS and the server returns CONSUME.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
