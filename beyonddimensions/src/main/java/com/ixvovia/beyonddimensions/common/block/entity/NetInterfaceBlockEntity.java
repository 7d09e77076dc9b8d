/*
 * Machine that holds an 18-slot buffer beside 18 mark slots. It adds no work of its own, so its
 * ticks only advance the base counter. The buffer is saved under "buffer" next to the base machine
 * data, and because it is created through handler, changes on the server mark the entity for
 * saving. The menu receives this entity to show both.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class NetInterfaceBlockEntity extends BaseMachineBlockEntity {
    public static final int SLOTS = 18;

    /**
     * Field initializers run after the superclass constructor, so handler can be called here, and
     * the buffer exists before any load.
     */
    private final StackHandler buffer = handler(SLOTS);

    public NetInterfaceBlockEntity(BlockPos pos, BlockState state) {
        // SLOTS is also passed as the mark count, so the marks and the buffer are the same size.
        super(BDBlockEntities.NET_INTERFACE_BLOCK_ENTITY.get(), pos, state, SLOTS, BDMachineTypes.NET_INTERFACE);
    }

    public StackHandler buffer() {
        return buffer;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        buffer.deserializeNBT(registries, tag.getCompound("buffer"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("buffer", buffer.serializeNBT(registries));
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new NetInterfaceBaseMenu(containerId, inventory, this);
    }
}
