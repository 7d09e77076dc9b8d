/*
 * Registers a block entity type for each network block, pairing each constructor with the one
 * block it may belong to. Every entry goes through type(). type() calls block.get() inside the
 * registry supplier, so the block is looked up when the registry runs, not when this class loads.
 * BDBlocks registers the matching blocks under the same names.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.block.entity.*;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BDBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, BeyondDimensions.MODID);

    /**
     * The terminal uses a lambda because NetBlockEntity takes its type as an argument. The lambda
     * reads the field it is assigning, which works because it only runs when a block entity is
     * created, after registration.
     */
    public static final Supplier<BlockEntityType<NetBlockEntity>> NET_TERMINAL_BLOCK_ENTITY =
            type("net_terminal", (pos, state) -> new NetBlockEntity(BDBlockEntities.NET_TERMINAL_BLOCK_ENTITY.get(), pos, state), BDBlocks.NET_TERMINAL_BLOCK);
    public static final Supplier<BlockEntityType<NetFurnaceBlockEntity>> NET_FURNACE_BLOCK_ENTITY =
            type("net_furnace", NetFurnaceBlockEntity::new, BDBlocks.NET_FURNACE_BLOCK);
    public static final Supplier<BlockEntityType<NetHopperBlockEntity>> NET_HOPPER_BLOCK_ENTITY =
            type("net_hopper", NetHopperBlockEntity::new, BDBlocks.NET_HOPPER_BLOCK);
    public static final Supplier<BlockEntityType<NetPumpBlockEntity>> NET_PUMP_BLOCK_ENTITY =
            type("net_pump", NetPumpBlockEntity::new, BDBlocks.NET_PUMP_BLOCK);
    public static final Supplier<BlockEntityType<NetStockEmitterBlockEntity>> NET_STOCK_EMITTER_BLOCK_ENTITY =
            type("net_stock_emitter", NetStockEmitterBlockEntity::new, BDBlocks.NET_STOCK_EMITTER);
    public static final Supplier<BlockEntityType<NetEnergyPathwayBlockEntity>> NET_ENERGY_PATHWAY_BLOCK_ENTITY =
            type("net_energy_pathway", NetEnergyPathwayBlockEntity::new, BDBlocks.NET_ENERGY_PATHWAY);
    public static final Supplier<BlockEntityType<NetInterfaceBlockEntity>> NET_INTERFACE_BLOCK_ENTITY =
            type("net_interface", NetInterfaceBlockEntity::new, BDBlocks.NET_INTERFACE);

    private static <T extends BlockEntity> Supplier<BlockEntityType<T>> type(String name, BlockEntityType.BlockEntitySupplier<T> entity,
            Supplier<? extends Block> block) {
        // Each type is valid for exactly one block. Passing null to build means no data fixer type
        // is attached.
        return BLOCK_ENTITIES.register(name, () -> BlockEntityType.Builder.of(entity, block.get()).build(null));
    }
}
