package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.block.*;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BDBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(BeyondDimensions.MODID);

    public static final DeferredBlock<NetTerminalBlock> NET_TERMINAL_BLOCK = block("net_terminal", NetTerminalBlock::new);
    public static final DeferredBlock<NetFurnaceBlock> NET_FURNACE_BLOCK = block("net_furnace", NetFurnaceBlock::new);
    public static final DeferredBlock<NetHopperBlock> NET_HOPPER_BLOCK = block("net_hopper", NetHopperBlock::new);
    public static final DeferredBlock<NetPumpBlock> NET_PUMP_BLOCK = block("net_pump", NetPumpBlock::new);
    public static final DeferredBlock<NetStockEmitterBlock> NET_STOCK_EMITTER = block("net_stock_emitter", NetStockEmitterBlock::new);
    public static final DeferredBlock<NetEnergyPathwayBlock> NET_ENERGY_PATHWAY = block("net_energy_pathway", NetEnergyPathwayBlock::new);
    public static final DeferredBlock<NetInterfaceBlock> NET_INTERFACE = block("net_interface", NetInterfaceBlock::new);

    private static <B extends Block> DeferredBlock<B> block(String name, Function<BlockBehaviour.Properties, B> block) {
        return BLOCKS.registerBlock(name, block, BlockBehaviour.Properties.of());
    }

    private BDBlocks() {
    }
}
