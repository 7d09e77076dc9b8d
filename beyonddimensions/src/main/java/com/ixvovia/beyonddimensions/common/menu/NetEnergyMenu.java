/*
 * Shows a net energy pathway's history of stored energy and rate, plus its capacity. The server
 * reads the block entity's history bars and sends them through a custom codec. The client keeps
 * the last bars it received, and its getters read the newest sample from them. Without a block
 * entity the server sends empty bars.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory.Bars;

import dev.compixel.sync.state.SyncCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

public class NetEnergyMenu extends MachineMenu {
    /**
     * Wire layout: the sample count as a varint, then each sample's stored and rate longs
     * interleaved, then the capacity; 3 samples give the count, six longs and one more long. The
     * rate array must have at least as many entries as stored.
     */
    private static final SyncCodec<Bars> BARS = new SyncCodec<>() {
        @Override
        public void encode(FriendlyByteBuf buf, Bars bars) {
            buf.writeVarInt(bars.stored().length);
            for (int i = 0; i < bars.stored().length; i++) {
                buf.writeLong(bars.stored()[i]);
                buf.writeLong(bars.rate()[i]);
            }
            buf.writeLong(bars.capacity());
        }

        @Override
        public Bars decode(FriendlyByteBuf buf) {
            long[] stored = new long[buf.readVarInt()];
            // Rate is sized from stored, matching the single count the encoder writes.
            long[] rate = new long[stored.length];
            for (int i = 0; i < stored.length; i++) {
                stored[i] = buf.readLong();
                rate[i] = buf.readLong();
            }
            return new Bars(stored, rate, buf.readLong());
        }
    };

    public final @Nullable NetEnergyPathwayBlockEntity be;
    private Bars bars = Bars.EMPTY;

    public NetEnergyMenu(int containerId, Inventory inventory, @Nullable NetEnergyPathwayBlockEntity be) {
        super(BDMenus.NET_ENERGY_MENU.get(), containerId, inventory, BDMachineTypes.NET_ENERGY_PATHWAY.get(), be, 0);
        this.be = be;
        sync.state("bd_energy", BARS, () -> be == null ? Bars.EMPTY : be.history().bars(), value -> bars = value);
        finish();
    }

    public NetEnergyMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(containerId, inventory, blockEntity(inventory, buf, NetEnergyPathwayBlockEntity.class));
    }

    public long energyStored() {
        return newest(bars.stored());
    }

    public long energyCapacity() {
        return bars.capacity();
    }

    public long energyRate() {
        return newest(bars.rate());
    }

    private static long newest(long[] samples) {
        // The newest sample is the last one; an empty history reads as 0.
        return samples.length == 0 ? 0L : samples[samples.length - 1];
    }

    public Bars energyBars() {
        return bars;
    }
}
