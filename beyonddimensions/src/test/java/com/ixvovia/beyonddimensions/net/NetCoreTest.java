/*
 * Tests the net terminal and its workbenches end to end through the shared TestHarness. Blocks are
 * placed and used through host, clicks go through the client's game mode, and tick advances the
 * harness so server and client menus agree before each assertion. Two helpers give two views of
 * the same menu: open returns the client-side menu read off the StorageScreen, while server casts
 * the player's server-side container. store and stored seed and read the net's unified storage
 * directly by item key, so tests can set and check stock without going through a menu.
 */
package com.ixvovia.beyonddimensions.net;

import static net.minecraft.world.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.dimensionnet.*;
import com.ixvovia.beyonddimensions.api.menu.workbench.PlayerWorkbenches;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.client.init.BDWorkbenches;
import com.ixvovia.beyonddimensions.client.ui.machine.StockEmitterScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.block.entity.NetBlockEntity;
import com.ixvovia.beyonddimensions.common.init.*;
import com.ixvovia.beyonddimensions.common.menu.*;
import com.ixvovia.beyonddimensions.common.menu.widget.*;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagSlot;

import java.util.*;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

import org.junit.jupiter.api.Test;

import static com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes.*;

class NetCoreTest extends TestHarness {
    /**
     * The single position every test places its block at;
     * aNetBlockJoinsThePlacersPrimaryNetOrANewOne stacks a second block one above it.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Places a terminal at POS on each call, uses it as the player, and ticks once so the client
     * has a StorageScreen before its menu is read.
     */
    private DimensionsNetMenu open() {
        host.place(player, POS, BDBlocks.NET_TERMINAL_BLOCK.get());
        host.use(player, POS);
        tick(1);
        return screen(StorageScreen.class).getMenu();
    }

    /**
     * Only valid while a net menu is open; any other container makes the cast throw
     * ClassCastException.
     */
    private DimensionsNetMenu server() {
        return (DimensionsNetMenu) player.containerMenu;
    }

    /**
     * Always sends button 0 with the local player's current container id, then ticks once so the
     * server applies the click before the caller asserts.
     */
    private void click(int slot, ClickType type) {
        host.minecraft().gameMode.handleInventoryMouseClick(local().containerMenu.containerId, slot, 0, type, local());
        tick(1);
    }

    /**
     * Sets the stack as carried on the server menu, ticks so the client sees it, then left-clicks
     * the slot to drop it there. Anything already carried is replaced, not merged.
     */
    private void put(int slot, ItemStack stack) {
        player.containerMenu.setCarried(stack);
        tick(1);
        click(slot, PICKUP);
    }

    /**
     * The key is built from a one-item stack; amounts are passed separately to the storage calls.
     */
    private static ItemStackKey key(Item item) {
        return new ItemStackKey(new ItemStack(item));
    }

    private void store(Item item, long amount) {
        net().getUnifiedStorage().insert(key(item), amount, false);
    }

    private long stored(Item item) {
        return net().getUnifiedStorage().getAmount(key(item));
    }

    private ItemStack carried() {
        return local().containerMenu.getCarried();
    }

    /**
     * Every registered holder must resolve, and every menu type must have a screen. Screens are
     * read from MenuScreens' private SCREENS map by reflection. Registering the workbenches a
     * second time must throw IllegalStateException.
     */
    @Test
    void everyHolderResolvesAndEveryMenuTypeHasItsScreen() throws Exception {
        for (var register : List.of(BDBlocks.BLOCKS, BDItems.ITEMS, BDBlockEntities.BLOCK_ENTITIES, BDMenus.MENUS, BDAttachments.ATTACHMENTS)) {
            register.getEntries().forEach(holder -> assertNotNull(holder.get(), holder.getId().toString()));
        }
        var field = MenuScreens.class.getDeclaredField("SCREENS");
        field.setAccessible(true);
        Map<?, ?> screens = (Map<?, ?>) field.get(null);
        BDMenus.MENUS.getEntries().forEach(menu -> assertTrue(screens.containsKey(menu.get()), menu.getId().toString()));
        assertThrows(IllegalStateException.class, BDWorkbenches::register);
    }

    /**
     * The player's first block gives them a net in which they are OWNER. The second player is made
     * a member with that net as primary, so their block links to it, and netsOf still counting 1
     * shows no new net was created for them.
     */
    @Test
    void aNetBlockJoinsThePlacersPrimaryNetOrANewOne() {
        host.place(player, POS, BDBlocks.NET_TERMINAL_BLOCK.get());
        DimensionsNetData data = DimensionsNetData.get(host.server());
        DimensionsNet net = data.getPrimaryNet(player.getUUID());
        assertEquals(NetRole.OWNER, net.getRole(player.getUUID()));
        ServerPlayer other = host.join("Other");
        net.addMember(other.getUUID(), "Other", NetRole.MEMBER);
        data.setPrimaryNet(other.getUUID(), net.getId());
        host.place(other, POS.offset(0, 1, 0), BDBlocks.NET_TERMINAL_BLOCK.get());
        assertEquals(net.getId(), ((NetBlockEntity) host.serverLevel().getBlockEntity(POS.offset(0, 1, 0))).getNetId());
        assertEquals(1, data.netsOf(other.getUUID()).size());
    }

    /**
     * A non-member using the terminal gets FAIL and keeps their inventory menu. With no block
     * involved, P opens the plain net menu starting on CRAFTING, and a second P closes it.
     */
    @Test
    void theTerminalOpensFromItsBlockForMembersAndThePKeyOpensAndClosesIt() {
        DimensionsNetMenu menu = open();
        assertEquals(BDMenus.Dimensions_Net_Terminal_Menu.get(), menu.getType());
        ServerPlayer stranger = host.join("Stranger");
        assertEquals(InteractionResult.FAIL, host.use(stranger, POS));
        assertSame(stranger.inventoryMenu, stranger.containerMenu);
        local().closeContainer();
        host.key(GLFW_KEY_P);
        menu = screen(StorageScreen.class).getMenu();
        assertEquals(BDMenus.Dimensions_Net_Menu.get(), menu.getType());
        assertEquals(CRAFTING, menu.initialWorkbench());
        host.key(GLFW_KEY_P);
        assertNull(screen());
    }

    /**
     * Trace with 100 stone: button 1 with an empty hand takes half a stack, 32. Button 1 while
     * carrying stores one, so 31 is carried and 100 - 32 + 1 = 69 is stored. Button 0 then puts
     * the 31 back (100), and the shifted click moves a full 64 into the inventory, leaving 36.
     */
    @Test
    void resourceClicksTakeHalfStoreOneOrMoveAStackIntoTheInventory() {
        Item stone = item("stone");
        store(stone, 100);
        DimensionsNetMenu menu = open();
        assertTrue(menu.clickResource(0, 1, false));
        tick(1);
        assertEquals(32, carried().getCount());
        menu.clickResource(0, 1, false);
        tick(1);
        assertEquals(31, carried().getCount());
        assertEquals(69, stored(stone));
        menu.clickResource(0, 0, false);
        menu.clickResource(0, 0, true);
        tick(1);
        assertEquals(64, player.getInventory().countItem(stone));
        assertEquals(36, stored(stone));
    }

    /**
     * The view is frozen while shift is held: stone keeps its place at amount 0, and dirt shows 5
     * + 20 = 25 in its old position. Releasing shift re-sorts the view and drops the empty stone
     * entry.
     */
    @Test
    void whileShiftIsHeldTheViewKeepsItsOrder() {
        Item stone = item("stone"), dirt = item("dirt");
        store(stone, 10);
        store(dirt, 5);
        DimensionsNetMenu menu = open();
        host.keyDown(GLFW_KEY_LEFT_SHIFT);
        store(dirt, 20);
        net().getUnifiedStorage().extract(key(stone), 10, false);
        tick(2);
        assertEquals(List.of(0L, 25L), menu.viewerStorage().stream().map(stack -> stack.amount()).toList());
        host.keyUp(GLFW_KEY_LEFT_SHIFT);
        assertEquals(List.of(key(dirt)), menu.viewerStorage().stream().map(stack -> stack.key()).toList());
    }

    /**
     * Marking a flag slot copies only the key. The 5 carried stone stay in hand, and a later click
     * with an empty hand clears the mark.
     */
    @Test
    void aFlagSlotIsMarkedByTheCarriedStackAndClearedByAnEmptyHand() {
        host.place(player, POS, BDBlocks.NET_STOCK_EMITTER.get());
        host.use(player, POS);
        NetStockEmitterMenu menu = screen(StockEmitterScreen.class).getMenu();
        // The index of the first FlagSlot in the menu, whichever position it holds.
        int flag = menu.slots.stream().filter(slot -> slot instanceof FlagSlot).findFirst().orElseThrow().index;
        put(flag, new ItemStack(item("stone"), 5));
        assertEquals(5, carried().getCount());
        assertEquals(key(item("stone")), ((FlagSlot) player.containerMenu.getSlot(flag)).getStack().key());
        player.containerMenu.setCarried(ItemStack.EMPTY);
        tick(1);
        click(flag, PICKUP);
        assertTrue(((FlagSlot) player.containerMenu.getSlot(flag)).getStack().isEmpty());
    }

    /**
     * The recipe turns 1 log into 4 planks. Taking the result with 3 logs in the centre carries 4
     * and leaves 2 logs. The quick move crafts both remaining logs, giving 8 planks in the
     * inventory and an empty grid.
     */
    @Test
    void theGridCraftsOnTakeAShiftClickCraftsAllAndPickAllLeavesTheResult() {
        Item log = item("log"), plank = item("plank");
        host.recipe("test:plank", new ShapelessRecipe(new ItemStack(plank, 4), NonNullList.withSize(1, Ingredient.of(log))));
        CraftingWidget crafting = open().crafting();
        put(crafting.gridStart() + 4, new ItemStack(log, 3));
        click(crafting.resultSlot(), PICKUP);
        assertEquals(4, carried().getCount());
        click(crafting.resultSlot(), QUICK_MOVE);
        assertEquals(8, player.getInventory().countItem(plank));
        assertTrue(server().getSlot(crafting.gridStart() + 4).getItem().isEmpty());
        // A double click gathers planks, but never out of the result slot, which would craft.
        put(crafting.gridStart(), new ItemStack(log));
        // put has replaced the 4 carried planks with the log, so this picks up the 8 inventory
        // planks. The gather then still holds 8, because the result slot's planks were not pulled
        // in.
        click(server().getInventoryStartIndex(), PICKUP);
        click(server().getInventoryStartIndex(), PICKUP_ALL);
        assertEquals(8, carried().getCount());
        assertEquals(1, server().getSlot(crafting.gridStart()).getItem().getCount());
    }

    /**
     * The rename goes through menuSync. At level 0 the result cannot be taken; at level 3 taking
     * it applies the name and leaves level 2, a cost of one level.
     */
    @Test
    void theAnvilsResultCostsItsLevels() {
        DimensionsNetMenu menu = open();
        AnvilWidget anvil = menu.widget(AnvilWidget.class);
        put(anvil.inputStart(), new ItemStack(item("sword")));
        menu.menuSync().request(AnvilWidget.RENAME, "Edge");
        tick(1);
        click(anvil.resultSlot(), PICKUP);
        assertTrue(carried().isEmpty(), "no levels, no result");
        player.experienceLevel = 3;
        tick(1);
        click(anvil.resultSlot(), PICKUP);
        assertEquals("Edge", carried().getHoverName().getString());
        assertEquals(2, player.experienceLevel);
    }

    /**
     * Only one of the two addition items is consumed by the upgrade, leaving 1 in the third input
     * slot.
     */
    @Test
    void smithingTransformsTheBaseWithATemplate() {
        Item template = item("template"), base = item("base"), addition = item("addition");
        host.recipe("test:upgrade", new SmithingTransformRecipe(Ingredient.of(template), Ingredient.of(base), Ingredient.of(addition), new ItemStack(item("better"))));
        SmithingWidget smithing = open().widget(SmithingWidget.class);
        put(smithing.inputStart(), new ItemStack(template));
        put(smithing.inputStart() + 1, new ItemStack(base));
        put(smithing.inputStart() + 2, new ItemStack(addition, 2));
        click(smithing.resultSlot(), PICKUP);
        assertEquals(item("better"), carried().getItem());
        assertEquals(1, server().getSlot(smithing.inputStart() + 2).getItem().getCount());
    }

    /**
     * Recipe 0 gives 2 slabs per stone. The quick move cuts the placed stone plus all 5 refilled
     * from the net: 6 × 2 = 12 slabs, leaving 0 stored.
     */
    @Test
    void theStonecutterRefillsItsInputFromTheNetWhileResultsAreTaken() {
        Item stone = item("stone");
        host.recipe("test:slab", new StonecutterRecipe(Ingredient.of(stone), new ItemStack(item("slab"), 2)));
        store(stone, 5);
        DimensionsNetMenu menu = open();
        StonecutterWidget cutter = menu.widget(StonecutterWidget.class);
        put(cutter.inputStart(), new ItemStack(stone));
        menu.menuSync().request(StonecutterWidget.SELECT, 0);
        tick(1);
        click(cutter.resultSlot(), QUICK_MOVE);
        assertEquals(12, player.getInventory().countItem(item("slab")));
        assertEquals(0, stored(stone));
    }

    /**
     * Filling 3 logs takes the one inventory log first and 2 from the net, so 5 - 2 = 3 stay
     * stored. Each later request is refused and changes nothing: an empty amount list (fill
     * returns false), a negative amount, 10 entries, or an unknown workbench id.
     */
    @Test
    void fillTakesFromTheInventoryThenTheNetAndRefusesBadRequests() {
        Item log = item("log");
        store(log, 5);
        player.getInventory().add(new ItemStack(log));
        DimensionsNetMenu menu = open();
        int grid = menu.crafting().gridStart();
        List<IStackKey<?>> one = List.of(key(log));
        assertTrue(menu.fill(CRAFTING, one, List.of(3L), false, null));
        tick(1);
        assertEquals(3, server().getSlot(grid).getItem().getCount());
        assertEquals(0, player.getInventory().countItem(log));
        assertFalse(menu.fill(CRAFTING, one, List.of(), false, null));
        menu.fill(CRAFTING, one, List.of(-1L), false, null);
        menu.fill(CRAFTING, Collections.nCopies(10, key(log)), Collections.nCopies(10, 1L), false, null);
        menu.fill(ResourceLocation.parse("test:none"), one, List.of(1L), false, null);
        tick(1);
        assertEquals(3, server().getSlot(grid).getItem().getCount());
        assertEquals(3, stored(log));
    }

    @Test
    void onCloseInputsGoToTheNetOrTheInventoryOrStayPerThePreference() {
        Item log = item("log");
        // Rounds: to the net, to the inventory, kept.
        for (int round = 0; round < 3; round++) {
            DimensionsNetMenu menu = open();
            // By round, the flags (true,false) send the inputs to the net, (false,false) send them
            // to the inventory, and (false,true) keep them in the grid.
            menu.commands().preference(round == 0, round == 2);
            put(menu.crafting().gridStart(), new ItemStack(log, 2));
            local().closeContainer();
        }
        assertEquals(2, stored(log));
        assertEquals(2, player.getInventory().countItem(log));
        // open() runs before server(), so the server menu read here is the newly opened one
        // showing the kept grid.
        assertEquals(2, open().getSlot(server().crafting().gridStart()).getItem().getCount());
    }

    /**
     * The anvil item and the preference survive a serialize/deserialize round trip. An older tag
     * with only a top-level "items" list loads into the 9-slot crafting grid. Reading that tag
     * also leaves returnToStorage false, since the tag carries no preference.
     */
    @Test
    void playerWorkbenchesSaveAndLoadAlsoTheOlderItemsList() {
        RegistryAccess registries = RegistryAccess.EMPTY;
        PlayerWorkbenches saved = new PlayerWorkbenches();
        saved.items(ANVIL, 2).set(1, new ItemStack(item("sword")));
        saved.setPreference(true, false);
        PlayerWorkbenches loaded = new PlayerWorkbenches();
        loaded.deserializeNBT(registries, saved.serializeNBT(registries));
        assertEquals(item("sword"), loaded.items(ANVIL, 2).get(1).getItem());
        assertTrue(loaded.returnToStorage());
        CompoundTag old = new CompoundTag();
        ListTag items = new ListTag();
        items.add(new ItemStack(item("log"), 4).save(registries));
        old.put("items", items);
        loaded.deserializeNBT(registries, old);
        assertEquals(4, loaded.items(CRAFTING, 9).get(0).getCount());
        assertFalse(loaded.returnToStorage());
    }
}
