/*
 * Menu for a net stock emitter, with one mark slot, a threshold the client can ask to change, and
 * a state tag with the current amount, the threshold and whether the block is powered. The server
 * builds that tag from the block entity, and the client stores the whole tag for its getters to
 * read. Threshold requests are checked and applied on the server.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.sync.state.SyncCodecs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class NetStockEmitterMenu extends MachineMenu {
    /**
     * Typed on MachineMenu and cast back. It refuses when there is no block entity, the player is
     * a spectator or the emitter is locked to them, and it returns whether the value was applied.
     */
    private static final MenuAction<MachineMenu, Long> THRESHOLD = MenuAction.of("bd_emitter_threshold", SyncCodecs.LONG, (menu, player, value) -> {
        NetStockEmitterBlockEntity be = ((NetStockEmitterMenu) menu).be;
        boolean allowed = be != null && !player.isSpectator() && !be.isLocked(player);
        if (allowed) {
            be.setThreshold(value);
        }
        return allowed;
    });

    private final @Nullable NetStockEmitterBlockEntity be;
    private CompoundTag state = new CompoundTag();

    public NetStockEmitterMenu(int containerId, Inventory inventory, StackHandler markSlot, @Nullable NetStockEmitterBlockEntity be) {
        super(BDMenus.NET_STOCK_EMITTER_MENU.get(), containerId, inventory, BDMachineTypes.NET_STOCK_EMITTER.get(), be, 0);
        this.be = be;
        addSlot(new FlagSlot(markSlot, 0, 0, 0));
        sync.action(THRESHOLD);
        sync.state("bd_emitter", SyncCodecs.TAG, () -> {
            CompoundTag tag = new CompoundTag();
            if (be != null) {
                tag.putLong("amount", be.amount());
                tag.putLong("threshold", be.getThreshold());
                // Emitting mirrors the block's POWERED state property.
                tag.putBoolean("emitting", be.getBlockState().getValue(NetStockEmitterBlock.POWERED));
            }
            return tag;
        }, tag -> state = tag);
        finish();
    }

    public NetStockEmitterMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The client gets a fresh one-slot handler for the mark.
        this(containerId, inventory, new StackHandler(1), blockEntity(inventory, buf, NetStockEmitterBlockEntity.class));
    }

    public long amount() {
        // Missing keys read as 0 or false, so values are 0 before the first state arrives or when
        // there is no block entity.
        return state.getLong("amount");
    }

    public long threshold() {
        return state.getLong("threshold");
    }

    public boolean emitting() {
        return state.getBoolean("emitting");
    }

    public void requestThreshold(long threshold) {
        sync.request(THRESHOLD, threshold);
    }
}
