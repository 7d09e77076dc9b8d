/*
 * Base for blocks that carry a NetBlockEntity. When a server player places one, the entity is
 * bound to that player's primary net, which is created first if the player has none. Placement by
 * anything else, or on the client, leaves the entity's net id at -1.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;
import com.ixvovia.beyonddimensions.common.block.entity.NetBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class NetBlock extends Block implements EntityBlock {
    protected NetBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The super call runs first, then the net id is written; setNetId marks the entity changed
        // so the binding is saved.
        super.setPlacedBy(level, pos, state, placer, stack);
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof NetBlockEntity entity) {
            entity.setNetId(DimensionsNetData.get(player.getServer()).primaryOrCreate(player).getId());
        }
    }
}
