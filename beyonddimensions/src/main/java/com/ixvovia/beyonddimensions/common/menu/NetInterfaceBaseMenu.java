/*
 * Menu for a net interface that shows its resource buffer as slots. On the server the slots read
 * the block entity's buffer. On the client, or without a block entity, they read a local buffer
 * with the same slot count, which the interface buffer state overwrites whenever a new tag
 * arrives.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.ResourceSlot;

import dev.compixel.sync.state.SyncCodecs;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class NetInterfaceBaseMenu extends MachineMenu {
    /**
     * Holds the block entity, typed as Object.
     */
    public final @Nullable Object access;

    public NetInterfaceBaseMenu(int containerId, Inventory inventory, @Nullable NetInterfaceBlockEntity be) {
        super(BDMenus.NET_INTERFACE_MENU.get(), containerId, inventory, BDMachineTypes.NET_INTERFACE.get(), be, NetInterfaceBlockEntity.SLOTS);
        this.access = be;
        StackHandler buffer = clientSide || be == null ? new StackHandler(NetInterfaceBlockEntity.SLOTS) : be.buffer();
        // Adds one slot per buffer entry, so the slot count follows the buffer's size.
        for (int i = 0; i < buffer.getSlots(); i++) {
            addSlot(new ResourceSlot(buffer, i, 0, 0));
        }
        sync.state("bd_interface_buffer", SyncCodecs.TAG, () -> buffer.serializeNBT(player.level().registryAccess()),
                tag -> buffer.deserializeNBT(player.level().registryAccess(), tag));
        finish();
    }

    public NetInterfaceBaseMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, blockEntity(inventory, buf, NetInterfaceBlockEntity.class));
    }
}
