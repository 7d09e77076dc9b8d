/*
 * Drives each net machine through its real screen and menu. open places a block and uses it, use
 * puts an item in the main hand and uses it, and both return the menu of the screen that must then
 * be showing. be fetches the server's block entity at a position. Tests make requests through the
 * client menu, tick so they land, then read the block entity, the held stack's custom data or
 * figures synced back to the menu.
 */
package com.ixvovia.beyonddimensions.machine;

import static com.ixvovia.beyonddimensions.common.init.BDMachineSettings.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.dimensionnet.*;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.SettingEditor;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.client.ui.machine.*;
import com.ixvovia.beyonddimensions.client.ui.storage.InterfaceScreen;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.block.entity.*;
import com.ixvovia.beyonddimensions.common.init.*;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.*;
import com.ixvovia.beyonddimensions.common.menu.*;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory;

import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class MachinesTest extends TestHarness {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private <M extends AbstractContainerMenu> M open(Block block, BlockPos pos, Class<? extends MenuAccess<M>> screen) {
        host.place(player, pos, block);
        host.use(player, pos);
        return screen(screen).getMenu();
    }

    private <M extends AbstractContainerMenu> M use(Item item, Class<? extends MenuAccess<M>> screen) {
        player.setItemInHand(MAIN_HAND, new ItemStack(item));
        host.useItem(player, MAIN_HAND);
        return screen(screen).getMenu();
    }

    @SuppressWarnings("unchecked")
    private <B> B be(BlockPos pos) {
        // The unchecked cast defers the type check to the caller's assignment, where a wrong type
        // throws ClassCastException.
        return (B) host.serverLevel().getBlockEntity(pos);
    }

    private static ResourceLocation id(MachineSetting<?> setting) {
        // Setting requests name a setting by its registry key rather than by the setting object.
        return BDRegistries.MACHINE_SETTINGS.getKey(setting);
    }

    @Test
    void everyMachineScreenOpensFromItsBlockOrItem() {
        // Furnace, hopper, emitter, energy, magnet and XP screens open in the tests below.
        open(BDBlocks.NET_PUMP_BLOCK.get(), POS, PumpScreen.class);
        // Placed one block east of the pump, so the two machines don't share a position.
        open(BDBlocks.NET_INTERFACE.get(), POS.offset(1, 0, 0), InterfaceScreen.class);
        use(BDItems.NET_FEEDER_ITEM.get(), FeederScreen.class);
        use(BDItems.NET_RESTOCKER_ITEM.get(), RestockerScreen.class);
    }

    @Test
    void aPickOfEachKindReachesTheMachine() {
        // A choice and a toggle, a face, then an item machine's choice kept on its stack.
        NetStockEmitterMenu menu = open(BDBlocks.NET_STOCK_EMITTER.get(), POS, StockEmitterScreen.class);
        // Below is picked through the screen and fuzzy through the menu with index 0, which the
        // assertions show is ENABLE. The menu's own snapshot follows the block entity.
        screen(StockEmitterScreen.class).clickOn("Below", 0);
        menu.requestSetting(id(FUZZY.get()), 0);
        tick(1);
        NetStockEmitterBlockEntity emitter = be(POS);
        assertEquals(EmitMode.BELOW, emitter.setting(EMIT.get()));
        assertEquals(FuzzyMode.ENABLE, emitter.setting(FUZZY.get()));
        assertEquals(FuzzyMode.ENABLE, menu.machineSettings().snapshot().settings().get(FUZZY.get()));

        BlockPos furnace = POS.offset(1, 0, 0);
        open(BDBlocks.NET_FURNACE_BLOCK.get(), furnace, FurnaceScreen.class);
        // The settings tab opens first. Clicking Bottom then sets the down face, read back from
        // the face setting at Direction.DOWN's 3D data value, to INPUT.
        screen(FurnaceScreen.class).clickOn("Settings", 0);
        tick(1);
        screen(FurnaceScreen.class).clickOn("Bottom", 0);
        tick(2);
        assertEquals(FaceMode.INPUT, this.<NetFurnaceBlockEntity>be(furnace).setting(MachineSides.faces().get(Direction.DOWN.get3DDataValue())));
        screen(FurnaceScreen.class).find("Input");

        // An index past the options is refused.
        NetMagnetMenu magnet = use(BDItems.NET_MAGNET_ITEM.get(), MagnetScreen.class);
        // The server's menu still holds INVENTORY_ONLY after both requests, so index 4 did not
        // replace what index 3 chose. The value is read from player.containerMenu, the server
        // side.
        magnet.requestSetting(id(PICKUP_TARGET.get()), 3);
        magnet.requestSetting(id(PICKUP_TARGET.get()), 4);
        MachineMenu server = (MachineMenu) player.containerMenu;
        assertEquals(PickupTarget.INVENTORY_ONLY, server.machineSettings().snapshot().settings().get(PICKUP_TARGET.get()));
        assertTrue(player.getItemInHand(MAIN_HAND).get(DataComponents.CUSTOM_DATA).copyTag().contains("settings"));

        // Chip and number picks (no machine the code names declares one): 0 on, 1 off, anything else refused; numbers clamped.
        SettingEditor.Chip<Boolean> chip = new SettingEditor.Chip<>("chip", true, false);
        assertArrayEquals(new Boolean[] {true, false, null}, new Boolean[] {chip.decode(0), chip.decode(1), chip.decode(2)});
        // With bounds 1 and 9, an input of 42 comes back as the upper bound 9.
        assertEquals(9L, new SettingEditor.NumberField<Long>(Long::longValue, v -> v, 1, 9).decode(42));
    }

    @Test
    void emitterPowersItsBlockAtOrBelowTheThresholdExactOrFuzzy() {
        NetStockEmitterMenu menu = open(BDBlocks.NET_STOCK_EMITTER.get(), POS, StockEmitterScreen.class);
        ItemStack named = new ItemStack(item("stone"));
        // The named stone is a separate key from plain stone. Exact matching counts only plain
        // stone, while fuzzy matching counts both: 10 against 15 once the last plain stone is in.
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Named"));
        ItemStackKey stone = new ItemStackKey(new ItemStack(item("stone")));
        // The mark slot names the key to watch; its amount 1 is not the threshold, which
        // requestThreshold sets to 10.
        this.<NetStockEmitterBlockEntity>be(POS).getMarkSlot().setStackInSlot(0, new KeyAmount(stone, 1L));
        menu.requestThreshold(10L);
        UnifiedStorage storage = net().getUnifiedStorage();
        storage.insert(stone, 9L, false);
        storage.insert(new ItemStackKey(named), 5L, false);
        tick(5);
        assertFalse(powered(), "9 is not at least 10");
        storage.insert(stone, 1L, false);
        tick(5);
        assertTrue(powered(), "10 is at least 10");
        // When powered, the block gives the full signal 15 on its north side.
        assertEquals(15, host.serverLevel().getBlockState(POS).getSignal(host.serverLevel(), POS, Direction.NORTH));
        assertEquals(10L, menu.amount());
        assertTrue(menu.emitting());

        // Under BELOW with 12, the exact count 10 is below 12, so power stays on. With fuzzy on,
        // the 5 named stone make 15, which is not below 12, so power drops.
        menu.requestSetting(id(EMIT.get()), EmitMode.BELOW.ordinal());
        menu.requestThreshold(12L);
        tick(5);
        assertTrue(powered(), "exactly 10 is below 12");
        menu.requestSetting(id(FUZZY.get()), 0);
        tick(5);
        assertFalse(powered(), "with the named variant 15 is not below 12");
    }

    private boolean powered() {
        return host.serverLevel().getBlockState(POS).getValue(NetStockEmitterBlock.POWERED);
    }

    @Test
    void energyFiguresFollowTheNetsEnergyAtEachSample() {
        NetEnergyMenu menu = open(BDBlocks.NET_ENERGY_PATHWAY.get(), POS, EnergyScreen.class);
        // Twenty ticks reach a sample. Energy added after it stays unseen for 19 ticks: the bars
        // remain the same object and stored still reads 0.
        tick(20);
        EnergyHistory.Bars first = menu.energyBars();
        net().getEnergy().receive(1000L, false);
        tick(19);
        assertSame(first, menu.energyBars(), "no new bars between samples");
        assertEquals(0L, menu.energyStored());
        // The next tick takes the sample: stored is 1000, the rate of 50 matches 1000 gained over
        // 20 ticks, and the stored bars read 0 then 1000.
        tick(1);
        assertEquals(1000L, menu.energyStored());
        assertEquals(NetEnergy.CAPACITY, menu.energyCapacity());
        assertEquals(50L, menu.energyRate());
        assertArrayEquals(new long[]{0L, 1000L}, menu.energyBars().stored());
    }

    @Test
    void storedBarsScaleToTheCapacityAndRateBarsToThePeakMagnitudeOrStayEmpty() {
        // With capacity 200, 50 is 0.25, 100 is 0.5 and 300 caps at 1. Rates divide by the largest
        // magnitude, 40, so -40 is -1, 20 is 0.5 and 10 is 0.25.
        Charts charts = new Charts(new EnergyHistory.Bars(new long[] {0, 50, 100, 300}, new long[] {-40, 20, 0, 10}, 200));
        assertArrayEquals(new float[] {0f, 0.25f, 0.5f, 1f}, charts.getStored(), "above the capacity is a full bar");
        assertArrayEquals(new float[] {-1f, 0.5f, 0f, 0.25f}, charts.getRate());
        // Capacity 0 and rates that are all zero give 0 bars rather than a division by zero.
        charts = new Charts(new EnergyHistory.Bars(new long[] {5}, new long[] {0}, 0));
        assertArrayEquals(new float[] {0f}, charts.getStored(), "no capacity");
        assertArrayEquals(new float[] {0f}, charts.getRate(), "no flow");
    }

    @Test
    void furnaceLaneSmeltsDrawingTheNetsEnergy() {
        Item ore = item("ore"), ingot = item("ingot");
        host.recipe("test:ingot", new SmeltingRecipe(Ingredient.of(ore), new ItemStack(ingot), 0f, 10));
        NetFurnaceMenu menu = open(BDBlocks.NET_FURNACE_BLOCK.get(), POS, FurnaceScreen.class);
        this.<NetFurnaceBlockEntity>be(POS).items().setItem(2, new ItemStack(ore, 2));
        tick(3);
        assertEquals(new NetFurnaceMenu.Lane(2, 3, 0, 10), menu.lanes().get(1), "no energy, no progress");
        net().getEnergy().receive(1000L, false);
        // Nine ticks with energy give progress 9. The tenth finishes one smelt, so slot 3 holds
        // one ingot and slot 2 keeps one ore.
        tick(9);
        assertEquals(9, menu.lanes().get(1).progress());
        tick(1);
        assertEquals(1, menu.getSlot(3).getItem().getCount());
        assertTrue(menu.getSlot(3).getItem().is(ingot));
        assertEquals(1, menu.getSlot(2).getItem().getCount());
        // 1000 - 10 * 20 is 800, which is ten working ticks at 20 energy each.
        assertEquals(1000L - 10 * 20L, net().getEnergy().getStored());
    }

    @Test
    void theHopperMovesTheMarkedItemsOfTheContainerAboveIntoTheNet() {
        BlockPos above = POS.offset(0, 1, 0);
        host.place(player, POS, BDBlocks.NET_HOPPER_BLOCK.get());
        host.place(player, above, new Chest());
        Container chest = be(above);
        chest.setItem(0, new ItemStack(item("stone"), 10));
        chest.setItem(1, new ItemStack(item("dirt"), 3));
        ItemStackKey stone = new ItemStackKey(new ItemStack(item("stone")));
        // Only stone is marked, so one tick moves all 10 stone into the net and leaves the 3 dirt
        // in the chest.
        this.<NetHopperBlockEntity>be(POS).marks().setStackInSlot(0, new KeyAmount(stone, 1L));
        tick(1);
        assertTrue(chest.getItem(0).isEmpty());
        assertEquals(10L, net().getUnifiedStorage().getAmount(stone));
        assertEquals(3, chest.getItem(1).getCount(), "not marked");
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
        // The target is kept on the held stack's custom data under the key target, here 30.
        assertEquals(30L, player.getItemInHand(MAIN_HAND).get(DataComponents.CUSTOM_DATA).copyTag().getLong("target"));

        // While spectating, the target is not editable, so the request for 5 does nothing. With
        // the item in the off hand, keep is not editable, so turning it off does nothing either,
        // leaving 30 and true.
        player.setSpectator(true);
        tick(1);
        assertFalse(menu.targetEditable());
        menu.requestTarget(5L);
        player.setSpectator(false);
        ItemStack exchange = player.getItemInHand(MAIN_HAND);
        player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(OFF_HAND, exchange);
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
        // As a MEMBER the player can open the hopper but finds fuzzy locked, and the request for
        // index 0 leaves it at DISABLE.
        net.addMember(player.getUUID(), "Tester", NetRole.MEMBER);
        host.use(player, POS);
        NetHopperMenu menu = screen(HopperScreen.class).getMenu();
        MachineSetting<FuzzyMode> fuzzy = FUZZY.get();
        assertTrue(menu.machineSettings().snapshot().isLocked(fuzzy));
        menu.requestSetting(id(fuzzy), 0);
        assertEquals(FuzzyMode.DISABLE, this.<NetHopperBlockEntity>be(POS).setting(fuzzy));

        // Raising the role to MANAGER unlocks fuzzy after one tick, on the menu that is already
        // open.
        net.setRole(player.getUUID(), NetRole.MANAGER);
        tick(1);
        assertFalse(menu.machineSettings().snapshot().isLocked(fuzzy));
    }
}
