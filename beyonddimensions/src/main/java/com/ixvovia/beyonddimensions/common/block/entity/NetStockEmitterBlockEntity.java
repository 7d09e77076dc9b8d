/*
 * Watches the net's stock of one marked item and drives the block's powered state from it. Each
 * time workContent runs, it reads the stocked amount, exactly or summed over fuzzy matches
 * depending on a machine setting. It compares that amount against a non-negative threshold using
 * the emit mode and rewrites the block state only when the result differs. The mark and threshold
 * are saved with the block and exported and applied as machine configuration. The menu receives
 * the same mark handler object.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The block entity of {@link com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock}: marks one item and holds a threshold, then sets the
 * block's {@link NetStockEmitterBlock#POWERED} state according to the {@link EmitMode} setting. The amount is read exactly or, with the
 * {@link FuzzyMode} setting enabled, summed over fuzzy matches.
 */
public class NetStockEmitterBlockEntity extends BaseMachineBlockEntity implements MenuProvider {

    private static final String MARK = "mark";

    private static final String THRESHOLD = "threshold";

    /**
     * The item whose stock is watched.
     */
    private final StackHandler markSlot = new StackHandler(1) {
        // Server side only: whenever the mark handler reports a change, the level is told this
        // block entity changed.
        @Override
        public void onChange() {
            if (level != null && !level.isClientSide()) {
                level.blockEntityChanged(worldPosition);
            }
        }
    };

    /**
     * The stock amount the emit mode compares the watched amount against.
     */
    private long threshold = 1L;

    public NetStockEmitterBlockEntity(BlockPos pos, BlockState blockState) {
        super(BDBlockEntities.NET_STOCK_EMITTER_BLOCK_ENTITY.get(), pos, blockState);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_STOCK_EMITTER.get();
    }

    /**
     * The mark slot, for the menu's slot mapping to reach.
     */
    public StackHandler getMarkSlot() {
        return markSlot;
    }

    public long getThreshold() {
        return threshold;
    }

    public void setThreshold(long threshold) {
        // Negative input clamps to zero, so -5 is stored as 0. With a threshold of zero, AT_LEAST
        // holds for any marked item on a present net.
        long next = Math.max(0L, threshold);
        // Skipping an unchanged value avoids marking the block entity dirty for nothing.
        if (this.threshold == next) {
            return;
        }

        this.threshold = next;
        setChanged();
    }

    /**
     * Units of the marked item currently stocked in the net; zero when there is no net or no mark.
     */
    public long amount() {
        DimensionsNet net = getNet();
        IStackKey<?> key = markSlot.getStackBySlot(0).key();
        if (net == null || key.isEmpty()) {
            return 0L;
        }

        UnifiedStorage storage = net.getUnifiedStorage();
        // Any fuzzy setting other than ENABLE falls back to the exact key's amount.
        if (setting(BDMachineSettings.FUZZY.get()) != FuzzyMode.ENABLE) {
            return storage.getStackByKey(key).amount();
        }

        // Saturates at Long.MAX_VALUE on overflow
        long total = 0L;
        for (KeyAmount variant : storage.getFuzzyMatches(key)) {
            total += variant.amount();
            // A negative running total means the sum wrapped. For example, adding 1 to
            // Long.MAX_VALUE gives Long.MIN_VALUE, which this check catches.
            if (total < 0L) {
                return Long.MAX_VALUE;
            }
        }
        return total;
    }

    /**
     * Whether the watched stock now satisfies the configured {@link EmitMode}.
     */
    public boolean shouldEmit() {
        // Checked here because amount() returns zero in these cases, and zero would satisfy BELOW.
        // With no mark and a threshold of 1, BELOW would otherwise emit though nothing is watched.
        if (getNet() == null || markSlot.getStackBySlot(0).key().isEmpty()) {
            return false;
        }

        long amount = amount();
        // Worked case: with threshold 64 and 64 stocked, AT_LEAST emits and BELOW does not. With
        // 63 stocked, both results flip.
        return switch (setting(BDMachineSettings.EMIT.get())) {
            case AT_LEAST -> amount >= threshold;
            case BELOW -> amount < threshold;
        };
    }

    @Override
    public int getTicksPerWork() {
        // Handed to the base machine as its work interval.
        return 5;
    }

    @Override
    public void workContent() {
        super.workContent();
        if (level == null) {
            return;
        }

        // The block state is written only when the output actually changed.
        boolean emit = shouldEmit();
        BlockState state = getBlockState();
        if (state.getValue(NetStockEmitterBlock.POWERED) != emit) {
            // UPDATE_ALL notifies neighbours and sends the change to clients, so blocks reading
            // this one see the new powered value.
            level.setBlock(worldPosition, state.setValue(NetStockEmitterBlock.POWERED, emit), Block.UPDATE_ALL);
        }
    }

    @Override
    public void exportConfig(CompoundTag config, HolderLookup.Provider registries) {
        super.exportConfig(config, registries);

        // The mark is part of the configuration.
        config.put(MARK, markSlot.serializeNBT(registries));
        // Written as held; applyConfig clamps it again when reading.
        config.putLong(THRESHOLD, threshold);
    }

    @Override
    public void applyConfig(CompoundTag config, HolderLookup.Provider registries) {
        super.applyConfig(config, registries);

        // Each key is applied only when present with the expected tag type, so a partial config
        // leaves the other value as it was.
        if (config.contains(MARK, Tag.TAG_COMPOUND)) {
            markSlot.deserializeNBT(registries, config.getCompound(MARK));
        }
        if (config.contains(THRESHOLD, Tag.TAG_LONG)) {
            threshold = Math.max(0L, config.getLong(THRESHOLD));
        }

        // Marks the block entity dirty even when neither key was present.
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // The mark is read even when the tag lacks it, since getCompound then yields an empty
        // compound. The threshold instead keeps its current value when absent.
        markSlot.deserializeNBT(registries, tag.getCompound(MARK));
        if (tag.contains(THRESHOLD, Tag.TAG_LONG)) {
            threshold = Math.max(0L, tag.getLong(THRESHOLD));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        tag.put(MARK, markSlot.serializeNBT(registries));
        tag.putLong(THRESHOLD, threshold);
    }

    // region MenuProvider
    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("menu.title.beyonddimensions.stock_emitter_menu");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // The menu gets the live mark handler, so slot edits made in the menu land directly in
        // this block entity's mark.
        return new NetStockEmitterMenu(containerId, playerInventory, markSlot, this);
    }
    // endregion
}
