/*
 * Machine that samples its net's energy once every 20 ticks into an EnergyHistory, which its menu
 * displays. Each sample records the stored energy, the average change per tick since the previous
 * sample, and the capacity.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class NetEnergyPathwayBlockEntity extends BaseMachineBlockEntity {
    private final EnergyHistory history = new EnergyHistory();
    /**
     * Stored amount at the previous sample, -1 until the first one. It is not saved, so it resets
     * when the entity is recreated.
     */
    private long last = -1L;

    public NetEnergyPathwayBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_ENERGY_PATHWAY_BLOCK_ENTITY.get(), pos, state, 0, BDMachineTypes.NET_ENERGY_PATHWAY);
    }

    public EnergyHistory history() {
        return history;
    }

    @Override
    public int getTicksPerWork() {
        return 20;
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        if (net != null) {
            long stored = net.getEnergy().getStored();
            // Example: stored 1000, then 1400 twenty ticks later, gives (1400 - 1000) / 20 = 20
            // per tick; the first sample reports 0. Integer division drops remainders, and a
            // draining net gives negative rates.
            history.add(stored, last < 0L ? 0L : (stored - last) / getTicksPerWork(), net.getEnergy().getCapacity());
            // Left unchanged on ticks with no net.
            last = stored;
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new NetEnergyMenu(containerId, inventory, this);
    }
}
