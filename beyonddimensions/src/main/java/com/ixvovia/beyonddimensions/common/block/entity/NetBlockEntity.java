/*
 * Block entity that records by numeric id which dimensions net it belongs to, and looks that net
 * up on demand from the server's net data; -1 marks it unbound. The id is saved under "net" and
 * sent to clients in the update tag.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class NetBlockEntity extends BlockEntity {
    private int netId = -1;

    public NetBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
        // Marks the entity dirty so the new id is written on the next save.
        setChanged();
    }

    /** Null on the client. */
    public @Nullable DimensionsNet getNet() {
        // level.getServer() is null on the client, and level itself is null before placement; both
        // cases give null.
        return level == null || level.getServer() == null ? null : DimensionsNetData.get(level.getServer()).getNet(netId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag with no "net" entry loads as unbound.
        netId = tag.contains("net") ? tag.getInt("net") : -1;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("net", netId);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full saved data, including the net id and anything subclasses
        // save.
        return saveWithoutMetadata(registries);
    }
}
