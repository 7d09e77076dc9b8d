package com.ixvovia.beyonddimensions.net;

import static org.junit.jupiter.api.Assertions.*;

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

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes.*;

class NetCoreTest extends TestHarness {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private DimensionsNetMenu open() {
        host.place(player, POS, BDBlocks.NET_TERMINAL_BLOCK.get());
        host.use(player, POS);
        tick(1);
        return screen(StorageScreen.class).getMenu();
    }

    /** The server twin of the open menu. */
    private DimensionsNetMenu server() {
        return (DimensionsNetMenu) player.containerMenu;
    }

    private void click(int slot, int button, ClickType type) {
        host.minecraft().gameMode.handleInventoryMouseClick(local().containerMenu.containerId, slot, button, type, local());
        tick(1);
    }

    private void put(int slot, ItemStack stack) {
        player.containerMenu.setCarried(stack);
        tick(1);
        click(slot, 0, ClickType.PICKUP);
    }

    private static ItemStackKey key(Item item) {
        return new ItemStackKey(new ItemStack(item));
    }

    private UnifiedStorage storage() {
        return net().getUnifiedStorage();
    }

    private ItemStack carried() {
        return local().containerMenu.getCarried();
    }

    @Test
    void everyHolderResolvesAndEveryMenuTypeHasItsScreen() throws Exception {
        for (var register : List.of(BDBlocks.BLOCKS, BDItems.ITEMS, BDBlockEntities.BLOCK_ENTITIES, BDMenus.MENUS, BDAttachments.ATTACHMENTS)) {
            register.getEntries().forEach(holder -> assertNotNull(holder.get(), holder.getId().toString()));
        }
        var field = MenuScreens.class.getDeclaredField("SCREENS");
        field.setAccessible(true);
        Map<?, ?> screens = (Map<?, ?>) field.get(null);
        BDMenus.MENUS.getEntries().forEach(menu -> assertTrue(screens.containsKey(menu.get()), menu.getId().toString()));
        assertTrue(ids().containsAll(List.of(CRAFTING, ANVIL, SMITHING, STONECUTTER)));
        assertThrows(IllegalStateException.class, BDWorkbenches::register);
    }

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

    @Test
    void theTerminalOpensFromItsBlockForMembersAndThePKeyOpensAndClosesIt() {
        DimensionsNetMenu menu = open();
        assertEquals(BDMenus.Dimensions_Net_Terminal_Menu.get(), menu.getType());
        ServerPlayer stranger = host.join("Stranger");
        assertEquals(InteractionResult.FAIL, host.use(stranger, POS));
        assertSame(stranger.inventoryMenu, stranger.containerMenu);
        local().closeContainer();
        host.key(GLFW.GLFW_KEY_P);
        menu = screen(StorageScreen.class).getMenu();
        assertEquals(BDMenus.Dimensions_Net_Menu.get(), menu.getType());
        assertEquals(CRAFTING, menu.initialWorkbench());
        host.key(GLFW.GLFW_KEY_P);
        assertNull(screen());
    }

    @Test
    void resourceClicksTakeHalfStoreOneOrMoveAStackIntoTheInventory() {
        Item stone = item("stone");
        storage().insert(key(stone), 100, false);
        DimensionsNetMenu menu = open();
        assertTrue(menu.clickResource(0, 1, false));
        tick(1);
        assertEquals(32, carried().getCount());
        menu.clickResource(0, 1, false);
        tick(1);
        assertEquals(31, carried().getCount());
        assertEquals(69, storage().getAmount(key(stone)));
        menu.clickResource(0, 0, false);
        menu.clickResource(0, 0, true);
        tick(1);
        assertEquals(64, player.getInventory().countItem(stone));
        assertEquals(36, storage().getAmount(key(stone)));
    }

    @Test
    void whileShiftIsHeldTheViewKeepsItsOrder() {
        Item stone = item("stone");
        Item dirt = item("dirt");
        storage().insert(key(stone), 10, false);
        storage().insert(key(dirt), 5, false);
        DimensionsNetMenu menu = open();
        host.keyDown(GLFW.GLFW_KEY_LEFT_SHIFT);
        storage().insert(key(dirt), 20, false);
        storage().extract(key(stone), 10, false);
        tick(2);
        assertEquals(List.of(0L, 25L), menu.viewerStorage().stream().map(stack -> stack.amount()).toList());
        host.keyUp(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(List.of(key(dirt)), menu.viewerStorage().stream().map(stack -> stack.key()).toList());
    }

    @Test
    void aFlagSlotIsMarkedByTheCarriedStackAndClearedByAnEmptyHand() {
        host.place(player, POS, BDBlocks.NET_STOCK_EMITTER.get());
        host.use(player, POS);
        NetStockEmitterMenu menu = screen(StockEmitterScreen.class).getMenu();
        int flag = menu.slots.stream().filter(slot -> slot instanceof FlagSlot).findFirst().orElseThrow().index;
        put(flag, new ItemStack(item("stone"), 5));
        assertEquals(5, carried().getCount());
        assertEquals(key(item("stone")), ((FlagSlot) player.containerMenu.getSlot(flag)).getStack().key());
        player.containerMenu.setCarried(ItemStack.EMPTY);
        tick(1);
        click(flag, 0, ClickType.PICKUP);
        assertTrue(((FlagSlot) player.containerMenu.getSlot(flag)).getStack().isEmpty());
    }

    @Test
    void theGridCraftsOnTakeAndAShiftClickCraftsAll() {
        Item log = item("log");
        Item plank = item("plank");
        host.recipe("test:plank", new ShapelessRecipe(new ItemStack(plank, 4), NonNullList.withSize(1, Ingredient.of(log))));
        CraftingWidget crafting = open().crafting();
        put(crafting.gridStart() + 4, new ItemStack(log, 3));
        assertEquals(4, local().containerMenu.getSlot(crafting.resultSlot()).getItem().getCount());
        click(crafting.resultSlot(), 0, ClickType.PICKUP);
        assertEquals(4, carried().getCount());
        click(crafting.resultSlot(), 0, ClickType.QUICK_MOVE);
        assertEquals(8, player.getInventory().countItem(plank));
        assertTrue(server().getSlot(crafting.gridStart() + 4).getItem().isEmpty());
    }

    @Test
    void theAnvilsResultCostsItsLevels() {
        DimensionsNetMenu menu = open();
        AnvilWidget anvil = menu.widget(AnvilWidget.class);
        put(anvil.inputStart(), new ItemStack(item("sword")));
        menu.menuSync().request(AnvilWidget.RENAME, "Edge");
        tick(1);
        click(anvil.resultSlot(), 0, ClickType.PICKUP);
        assertTrue(carried().isEmpty(), "no levels, no result");
        player.experienceLevel = 3;
        tick(1);
        click(anvil.resultSlot(), 0, ClickType.PICKUP);
        assertEquals("Edge", carried().getHoverName().getString());
        assertEquals(2, player.experienceLevel);
    }

    @Test
    void smithingTransformsTheBaseWithATemplate() {
        Item template = item("template");
        Item base = item("base");
        Item addition = item("addition");
        host.recipe("test:upgrade", new SmithingTransformRecipe(Ingredient.of(template), Ingredient.of(base), Ingredient.of(addition), new ItemStack(item("better"))));
        SmithingWidget smithing = open().widget(SmithingWidget.class);
        put(smithing.inputStart(), new ItemStack(template));
        put(smithing.inputStart() + 1, new ItemStack(base));
        put(smithing.inputStart() + 2, new ItemStack(addition, 2));
        click(smithing.resultSlot(), 0, ClickType.PICKUP);
        assertEquals(item("better"), carried().getItem());
        assertEquals(1, server().getSlot(smithing.inputStart() + 2).getItem().getCount());
        assertTrue(server().getSlot(smithing.inputStart()).getItem().isEmpty());
    }

    @Test
    void theStonecutterRefillsItsInputFromTheNetWhileResultsAreTaken() {
        Item stone = item("stone");
        host.recipe("test:slab", new StonecutterRecipe(Ingredient.of(stone), new ItemStack(item("slab"), 2)));
        storage().insert(key(stone), 5, false);
        DimensionsNetMenu menu = open();
        StonecutterWidget cutter = menu.widget(StonecutterWidget.class);
        put(cutter.inputStart(), new ItemStack(stone));
        menu.menuSync().request(StonecutterWidget.SELECT, 0);
        tick(1);
        click(cutter.resultSlot(), 0, ClickType.QUICK_MOVE);
        assertEquals(12, player.getInventory().countItem(item("slab")));
        assertEquals(0, storage().getAmount(key(stone)));
        assertTrue(server().getSlot(cutter.inputStart()).getItem().isEmpty());
    }

    @Test
    void fillTakesFromTheInventoryThenTheNetAndRefusesBadRequests() {
        Item log = item("log");
        storage().insert(key(log), 5, false);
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
        menu.fill(ResourceLocation.fromNamespaceAndPath("test", "none"), one, List.of(1L), false, null);
        tick(1);
        assertEquals(3, server().getSlot(grid).getItem().getCount());
        assertEquals(3, storage().getAmount(key(log)));
    }

    @Test
    void onCloseInputsGoToTheNetOrTheInventoryOrStayPerThePreference() {
        Item log = item("log");
        // Rounds: back to the net, back to the inventory, kept in the grid.
        for (int round = 0; round < 3; round++) {
            DimensionsNetMenu menu = open();
            menu.commands().preference(round == 0, round == 2);
            put(menu.crafting().gridStart(), new ItemStack(log, 2));
            local().closeContainer();
        }
        assertEquals(2, storage().getAmount(key(log)));
        assertEquals(2, player.getInventory().countItem(log));
        assertEquals(2, open().getSlot(server().crafting().gridStart()).getItem().getCount());
    }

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
