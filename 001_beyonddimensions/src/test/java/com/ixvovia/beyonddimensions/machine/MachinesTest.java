package com.ixvovia.beyonddimensions.machine;

import static org.junit.jupiter.api.Assertions.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetEnergy;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetRole;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.client.ui.machine.*;
import com.ixvovia.beyonddimensions.client.ui.storage.InterfaceScreen;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.block.entity.*;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.*;
import com.ixvovia.beyonddimensions.common.menu.*;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory;

import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class MachinesTest extends TestHarness {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /** Places the block, right-clicks it, and returns the menu of the screen that opened. */
    private <M extends AbstractContainerMenu> M open(Block block, BlockPos pos, Class<? extends MenuAccess<M>> screen) {
        host.place(player, pos, block);
        host.use(player, pos);
        return screen(screen).getMenu();
    }

    /** Uses the item from the main hand and returns the menu of the screen that opened. */
    private <M extends AbstractContainerMenu> M use(Item item, Class<? extends MenuAccess<M>> screen) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        host.useItem(player, InteractionHand.MAIN_HAND);
        return screen(screen).getMenu();
    }

    @SuppressWarnings("unchecked")
    private <B> B be(BlockPos pos) {
        return (B) host.serverLevel().getBlockEntity(pos);
    }

    private static ResourceLocation id(MachineSetting<?> setting) {
        return BDRegistries.MACHINE_SETTINGS.getKey(setting);
    }

    @Test
    void everyMachineScreenOpensFromItsBlockOrItem() {
        open(BDBlocks.NET_FURNACE_BLOCK.get(), POS, FurnaceScreen.class);
        open(BDBlocks.NET_HOPPER_BLOCK.get(), POS.offset(1, 0, 0), HopperScreen.class);
        open(BDBlocks.NET_PUMP_BLOCK.get(), POS.offset(2, 0, 0), PumpScreen.class);
        open(BDBlocks.NET_STOCK_EMITTER.get(), POS.offset(3, 0, 0), StockEmitterScreen.class);
        open(BDBlocks.NET_ENERGY_PATHWAY.get(), POS.offset(4, 0, 0), EnergyScreen.class);
        open(BDBlocks.NET_INTERFACE.get(), POS.offset(5, 0, 0), InterfaceScreen.class);
        use(BDItems.NET_MAGNET_ITEM.get(), MagnetScreen.class);
        use(BDItems.NET_FEEDER_ITEM.get(), FeederScreen.class);
        use(BDItems.NET_RESTOCKER_ITEM.get(), RestockerScreen.class);
        use(BDItems.XP_EXCHANGE_ITEM.get(), XpExchangeScreen.class);
    }

    @Test
    void aPickOfEachKindReachesTheMachine() {
        // A choice: the emitter's condition buttons on its main page.
        open(BDBlocks.NET_STOCK_EMITTER.get(), POS, StockEmitterScreen.class);
        screen(StockEmitterScreen.class).clickOn("Below", 0);
        tick(1);
        assertEquals(EmitMode.BELOW, this.<NetStockEmitterBlockEntity>be(POS).setting(BDMachineSettings.EMIT.get()));

        // A face: a click on the bottom face of the sides grid moves it to its next mode.
        BlockPos furnace = POS.offset(1, 0, 0);
        open(BDBlocks.NET_FURNACE_BLOCK.get(), furnace, FurnaceScreen.class);
        screen(FurnaceScreen.class).clickOn("Settings", 0);
        tick(1);
        screen(FurnaceScreen.class).clickOn("Bottom", 0);
        tick(1);
        assertEquals(FaceMode.INPUT, this.<NetFurnaceBlockEntity>be(furnace).setting(MachineSides.faces().get(Direction.DOWN.get3DDataValue())));

        // A toggle: 0 turns it on, and the client's snapshot follows.
        BlockPos hopper = POS.offset(-1, 0, 0);
        NetHopperMenu menu = open(BDBlocks.NET_HOPPER_BLOCK.get(), hopper, HopperScreen.class);
        menu.requestSetting(id(BDMachineSettings.FUZZY.get()), 0);
        tick(1);
        assertEquals(FuzzyMode.ENABLE, this.<NetHopperBlockEntity>be(hopper).setting(BDMachineSettings.FUZZY.get()));
        assertEquals(FuzzyMode.ENABLE, menu.machineSettings().snapshot().settings().get(BDMachineSettings.FUZZY.get()));

        // An item machine keeps its settings on the stack; an index past the options stands for nothing and is refused.
        NetMagnetMenu magnet = use(BDItems.NET_MAGNET_ITEM.get(), MagnetScreen.class);
        magnet.requestSetting(id(BDMachineSettings.PICKUP_TARGET.get()), 3);
        magnet.requestSetting(id(BDMachineSettings.PICKUP_TARGET.get()), 4);
        MachineMenu server = (MachineMenu) player.containerMenu;
        assertEquals(PickupTarget.INVENTORY_ONLY, server.machineSettings().snapshot().settings().get(BDMachineSettings.PICKUP_TARGET.get()));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).get(DataComponents.CUSTOM_DATA).copyTag().contains("settings"));
    }

    @Test
    void emitterPowersItsBlockAtOrBelowTheThresholdExactOrFuzzy() {
        NetStockEmitterMenu menu = open(BDBlocks.NET_STOCK_EMITTER.get(), POS, StockEmitterScreen.class);
        ItemStack stone = new ItemStack(item("stone"));
        ItemStack named = stone.copy();
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Named"));
        this.<NetStockEmitterBlockEntity>be(POS).getMarkSlot().setStackInSlot(0, new KeyAmount(new ItemStackKey(stone), 1L));
        menu.requestThreshold(10L);
        UnifiedStorage storage = net().getUnifiedStorage();
        storage.insert(new ItemStackKey(stone), 9L, false);
        storage.insert(new ItemStackKey(named), 5L, false);
        tick(5);
        assertFalse(powered(), "9 is not at least 10");
        storage.insert(new ItemStackKey(stone), 1L, false);
        tick(5);
        assertTrue(powered(), "10 is at least 10");
        assertEquals(15, host.serverLevel().getBlockState(POS).getSignal(host.serverLevel(), POS, Direction.NORTH));
        assertEquals(10L, menu.amount());
        assertTrue(menu.emitting());

        menu.requestSetting(id(BDMachineSettings.EMIT.get()), EmitMode.BELOW.ordinal());
        menu.requestThreshold(12L);
        tick(5);
        assertTrue(powered(), "exactly 10 is below 12");
        menu.requestSetting(id(BDMachineSettings.FUZZY.get()), 0);
        tick(5);
        assertFalse(powered(), "with the named variant 15 is not below 12");
        assertEquals(15L, menu.amount());
    }

    private boolean powered() {
        return host.serverLevel().getBlockState(POS).getValue(NetStockEmitterBlock.POWERED);
    }

    @Test
    void energyFiguresFollowTheNetsEnergyAtEachSample() {
        NetEnergyMenu menu = open(BDBlocks.NET_ENERGY_PATHWAY.get(), POS, EnergyScreen.class);
        NetEnergy energy = net().getEnergy();
        tick(20);
        EnergyHistory.Bars first = menu.energyBars();
        energy.receive(1000L, false);
        tick(19);
        assertSame(first, menu.energyBars(), "no new bars between samples");
        assertEquals(0L, menu.energyStored());
        tick(1);
        assertEquals(1000L, menu.energyStored());
        assertEquals(NetEnergy.CAPACITY, menu.energyCapacity());
        assertEquals(50L, menu.energyRate());
        energy.extract(400L, false);
        tick(20);
        assertEquals(-20L, menu.energyRate());
        assertArrayEquals(new long[]{0L, 1000L, 600L}, menu.energyBars().stored());
    }

    @Test
    void furnaceLaneSmeltsDrawingTheNetsEnergy() {
        Item ore = item("ore");
        Item ingot = item("ingot");
        host.recipe("test:ingot", new SmeltingRecipe(Ingredient.of(ore), new ItemStack(ingot), 0f, 10));
        NetFurnaceMenu menu = open(BDBlocks.NET_FURNACE_BLOCK.get(), POS, FurnaceScreen.class);
        this.<NetFurnaceBlockEntity>be(POS).items().setItem(2, new ItemStack(ore, 2));
        tick(3);
        assertEquals(new NetFurnaceMenu.Lane(2, 3, 0, 10), menu.lanes().get(1), "no energy, no progress");
        net().getEnergy().receive(1000L, false);
        tick(9);
        assertEquals(9, menu.lanes().get(1).progress());
        tick(1);
        assertEquals(1, menu.getSlot(3).getItem().getCount());
        assertTrue(menu.getSlot(3).getItem().is(ingot));
        assertEquals(1, menu.getSlot(2).getItem().getCount());
        assertEquals(1000L - 10 * 20L, net().getEnergy().getStored());
    }

    @Test
    void xpTargetAndKeepChangeOnlyWhileEditable() {
        XpExchangeMenu menu = use(BDItems.XP_EXCHANGE_ITEM.get(), XpExchangeScreen.class);
        menu.requestTarget(30L);
        menu.requestKeep(true);
        tick(1);
        assertEquals(30L, menu.target());
        assertTrue(menu.keep());
        assertTrue(menu.targetEditable());
        assertEquals(30L, player.getItemInHand(InteractionHand.MAIN_HAND).get(DataComponents.CUSTOM_DATA).copyTag().getLong("target"));

        player.setSpectator(true);
        tick(1);
        assertFalse(menu.targetEditable());
        menu.requestTarget(5L);
        player.setSpectator(false);
        ItemStack exchange = player.getItemInHand(InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, exchange);
        tick(1);
        assertFalse(menu.keepEditable(), "held in the other hand");
        menu.requestKeep(false);
        tick(1);
        assertEquals(30L, menu.target());
        assertTrue(menu.keep());
    }

    @Test
    void settingsAreLockedForAMemberBelowManager() {
        ServerPlayer owner = host.join("Owner");
        host.place(owner, POS, BDBlocks.NET_HOPPER_BLOCK.get());
        assertEquals(InteractionResult.FAIL, host.use(player, POS), "not a member of the owner's net");
        DimensionsNet net = DimensionsNetData.get(host.server()).getPrimaryNet(owner.getUUID());
        net.addMember(player.getUUID(), "Tester", NetRole.MEMBER);
        host.use(player, POS);
        NetHopperMenu menu = screen(HopperScreen.class).getMenu();
        MachineSetting<FuzzyMode> fuzzy = BDMachineSettings.FUZZY.get();
        assertTrue(menu.machineSettings().snapshot().isLocked(fuzzy));
        menu.requestSetting(id(fuzzy), 0);
        assertEquals(FuzzyMode.DISABLE, this.<NetHopperBlockEntity>be(POS).setting(fuzzy));

        net.setRole(player.getUUID(), NetRole.MANAGER);
        tick(1);
        assertFalse(menu.machineSettings().snapshot().isLocked(fuzzy));
        menu.requestSetting(id(fuzzy), 0);
        assertEquals(FuzzyMode.ENABLE, this.<NetHopperBlockEntity>be(POS).setting(fuzzy));
    }
}
