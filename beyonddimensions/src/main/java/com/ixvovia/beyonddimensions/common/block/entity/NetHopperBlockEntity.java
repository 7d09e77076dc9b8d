/*
 * Machine with nine mark slots that, on every tick, pulls items from the container directly above
 * into its net's unified storage. Each non-empty slot that passes the machine's filter is offered
 * to the storage in full.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class NetHopperBlockEntity extends BaseMachineBlockEntity {
    public NetHopperBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_HOPPER_BLOCK_ENTITY.get(), pos, state, 9, BDMachineTypes.NET_HOPPER);
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        // If there is no net or the block above is not a Container, nothing happens this tick.
        if (net != null && level.getBlockEntity(worldPosition.offset(0, 1, 0)) instanceof Container container) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                ItemStackKey key = new ItemStackKey(container.getItem(i));
                if (!key.isEmpty() && passes(key)) {
                    // The slot is replaced by a stack of the same item whose count is the value
                    // insert returns, cast to int.
                    container.setItem(i, key.copyStackWithCount((int) net.getUnifiedStorage().insert(key, container.getItem(i).getCount(), false)));
                }
            }
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new NetHopperMenu(containerId, inventory, this);
    }
}
