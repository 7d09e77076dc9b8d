/*
 * Registers the mod's blocks under its namespace, each starting from default properties through
 * block(). Five of them are the shared MachineBlock, told apart only by the block entity
 * constructor they are given. The terminal and the stock emitter have their own block classes.
 * BDItems turns every entry here into a block item.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.block.*;
import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BDBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(BeyondDimensions.MODID);

    public static final DeferredBlock<NetTerminalBlock> NET_TERMINAL_BLOCK = block("net_terminal", NetTerminalBlock::new);
    /**
     * The constructor reference passed to MachineBlock decides which block entity this block
     * creates. Keep it in step with the type registered for the same name in BDBlockEntities.
     */
    public static final DeferredBlock<MachineBlock> NET_FURNACE_BLOCK = block("net_furnace", properties -> new MachineBlock(properties, NetFurnaceBlockEntity::new));
    public static final DeferredBlock<MachineBlock> NET_HOPPER_BLOCK = block("net_hopper", properties -> new MachineBlock(properties, NetHopperBlockEntity::new));
    public static final DeferredBlock<MachineBlock> NET_PUMP_BLOCK = block("net_pump", properties -> new MachineBlock(properties, NetPumpBlockEntity::new));
    public static final DeferredBlock<NetStockEmitterBlock> NET_STOCK_EMITTER = block("net_stock_emitter", NetStockEmitterBlock::new);
    public static final DeferredBlock<MachineBlock> NET_ENERGY_PATHWAY =
            block("net_energy_pathway", properties -> new MachineBlock(properties, NetEnergyPathwayBlockEntity::new));
    public static final DeferredBlock<MachineBlock> NET_INTERFACE = block("net_interface", properties -> new MachineBlock(properties, NetInterfaceBlockEntity::new));

    private static <B extends Block> DeferredBlock<B> block(String name, Function<BlockBehaviour.Properties, B> block) {
        // registerBlock calls the factory with these properties. Properties.of() sets nothing
        // beyond the defaults, so every block here shares the same base behaviour.
        return BLOCKS.registerBlock(name, block, BlockBehaviour.Properties.of());
    }
}
