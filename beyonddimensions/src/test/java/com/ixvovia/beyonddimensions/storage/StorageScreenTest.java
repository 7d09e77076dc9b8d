/*
 * Drives the terminal's storage screen through real input: slots are clicked at the centre of
 * their laid-out bounds, labels through clickOn, and text through host.type. The client menu's
 * viewer storage shows what the grid lists. The tests also check what outlives the screen: the
 * search text, categories written to beyonddimensions/terminal.json, and the grid kept under the
 * client config file. Two test side panels, 100 and 300 wide, are registered once when the class
 * loads.
 */
package com.ixvovia.beyonddimensions.storage;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.google.gson.*;
import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanels;
import com.ixvovia.beyonddimensions.client.ui.storage.*;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.*;
import com.ixvovia.beyonddimensions.ui.TestSidePanel;

import dev.compixel.forge.UiNode;
import dev.compixel.forge.slots.MenuSlotBounds;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

import org.junit.jupiter.api.*;

class StorageScreenTest extends TestHarness {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final ResourceLocation PANEL = ResourceLocation.parse("test:panel");
    private static final ResourceLocation WIDE = ResourceLocation.parse("test:wide");

    static {
        StorageSidePanels.register(PANEL, new TestSidePanel("Test panel", 100));
        StorageSidePanels.register(WIDE, new TestSidePanel("Wide panel", 300));
    }

    @BeforeEach
    void placeTerminal() {
        host.place(player, POS, BDBlocks.NET_TERMINAL_BLOCK.get());
    }

    private StorageScreen open() {
        host.use(player, POS);
        tick(1);
        return screen(StorageScreen.class);
    }

    private void store(Item item, long amount) {
        net().getUnifiedStorage().insert(new ItemStackKey(new ItemStack(item)), amount, false);
    }

    private long stored(Item item) {
        return net().getUnifiedStorage().getAmount(new ItemStackKey(new ItemStack(item)));
    }

    private static List<Item> shown(StorageScreen screen) {
        return screen.getMenu().viewerStorage().stream().map(stack -> ((ItemStackKey) stack.key()).getItem()).toList();
    }

    /**
     * Nodes are read before bounds are taken, as at every bounds read here. The centre is
     * integer-halved; button 0 is a left click and 1 a right click.
     */
    private void clickSlot(StorageScreen screen, int slot, int button) {
        screen.nodes();
        MenuSlotBounds b = screen.getInventory().bounds(slot);
        host.click((b.getLeft() + b.getRight()) / 2, (b.getTop() + b.getBottom()) / 2, button);
        tick(1);
    }

    private void clickOn(StorageScreen screen, String label) {
        screen.clickOn(label, 0);
        tick(2);
    }

    private static boolean shows(StorageScreen screen, String label) {
        return screen.nodes().stream().anyMatch(node -> node.matches(label));
    }

    @Test
    void searchNarrowsTheGridAndIsKeptAfterReopening() {
        Item stone = item("stone"), dirt = item("dirt");
        store(stone, 100);
        store(dirt, 50);
        StorageScreen screen = open();
        assertEquals(List.of(stone, dirt), shown(screen));
        clickOn(screen, "Search…");
        host.type("@nope");
        tick(1);
        assertEquals(List.of(), shown(screen));
        "@nope".chars().forEach(c -> host.key(GLFW_KEY_BACKSPACE));
        host.type("@TEST dirt");
        tick(1);
        assertEquals(List.of(dirt), shown(screen));

        screen.onClose();
        screen = open();
        assertEquals(List.of(dirt), shown(screen));
        assertTrue(shows(screen, "@TEST dirt"));
    }

    /**
     * With 100 stored, an empty-hand click takes one full stack (64, leaving 36). Clicking again
     * while carrying stores all 64 back, giving 100.
     */
    @Test
    void aClickOnAResourceSlotTakesAndAClickWithACarriedStackStores() {
        Item stone = item("stone");
        store(stone, 100);
        StorageScreen screen = open();
        clickSlot(screen, 0, 0);
        assertEquals(64, local().containerMenu.getCarried().getCount());
        assertEquals(36, stored(stone));
        clickSlot(screen, 0, 0);
        assertTrue(local().containerMenu.getCarried().isEmpty());
        assertEquals(100, stored(stone));
    }

    /**
     * Each round stores 10 more stone and moves all 10 into the workbench input; a whole stack
     * fits since 10 < 64. Clear to storage returns them, so round two can take them again, and
     * Clear to inventory then leaves stored 0 and inventory 10. The inventory is emptied before
     * the next workbench.
     */
    @Test
    void eachWorkbenchOpensAndItsClearButtonsEmptyIt() {
        Item stone = item("stone");
        StorageScreen screen = open();
        DimensionsNetMenu menu = screen.getMenu();
        Map<String, Integer> inputs = new LinkedHashMap<>();
        inputs.put("Crafting", menu.crafting().gridStart());
        inputs.put("Anvil", menu.widget(AnvilWidget.class).inputStart());
        inputs.put("Smithing Table", menu.widget(SmithingWidget.class).inputStart());
        inputs.put("Stonecutter", menu.widget(StonecutterWidget.class).inputStart());
        inputs.forEach((title, input) -> {
            clickOn(screen, title);
            store(stone, 10);
            tick(1);
            // Round two takes back what round one cleared to storage.
            for (String clear : List.of("Clear to storage", "Clear to inventory")) {
                clickSlot(screen, 0, 0);
                clickSlot(screen, input, 0);
                assertEquals(10, menu.getSlot(input).getItem().getCount(), title);
                clickOn(screen, clear);
                assertTrue(menu.getSlot(input).getItem().isEmpty(), title);
            }
            assertEquals(0, stored(stone), title);
            assertEquals(10, player.getInventory().countItem(stone), title);
            player.getInventory().clearContent();
        });
    }

    @Test
    void theAnvilRenamesAndShowsTheCost() {
        Item stone = item("stone");
        store(stone, 1);
        StorageScreen screen = open();
        AnvilWidget anvil = screen.getMenu().widget(AnvilWidget.class);
        clickOn(screen, "Anvil");
        clickSlot(screen, 0, 0);
        clickSlot(screen, anvil.inputStart(), 0);
        String name = new ItemStack(stone).getHoverName().getString();
        // The rename field shows the item's current name, so typed text lands after it, giving
        // name + "!".
        clickOn(screen, name);
        host.type("!");
        tick(1);
        assertEquals(name + "!", screen.getMenu().getSlot(anvil.resultSlot()).getItem().getHoverName().getString());
        assertTrue(shows(screen, "Enchantment Cost: 1"));
    }

    /**
     * Selection is made by a real click on the first recipe cell; the result then holds the
     * recipe's 2 slabs.
     */
    @Test
    void theStonecuttersRecipeListSelects() {
        Item stone = item("stone"), slab = item("slab");
        host.recipe("test:slab", new StonecutterRecipe(Ingredient.of(stone), new ItemStack(slab, 2)));
        store(stone, 1);
        StorageScreen screen = open();
        StonecutterWidget cutter = screen.getMenu().widget(StonecutterWidget.class);
        clickOn(screen, "Stonecutter");
        clickSlot(screen, 0, 0);
        clickSlot(screen, cutter.inputStart(), 0);
        // The first recipe cell: 5 dp right of the input's frame plus one frame line, centred on the input.
        screen.nodes();
        MenuSlotBounds input = screen.getInventory().bounds(cutter.inputStart());
        host.click(input.getRight() + 15, (input.getTop() + input.getBottom()) / 2 - 18, 0);
        tick(1);
        assertEquals(0, cutter.selected());
        assertEquals(2, screen.getMenu().getSlot(cutter.resultSlot()).getItem().getCount());
    }

    /**
     * A right click on a slot opens its menu, where "Edit category" opens the editor. The new
     * "Ores" category takes the clicked stone and filters the grid to it. Closing the panel clears
     * the editor's selection, but the category filter stays on.
     */
    @Test
    void theCategoryEditorOpensFromTheSlotMenuFiltersAndIsSaved() throws Exception {
        Item stone = item("stone");
        store(stone, 100);
        store(item("dirt"), 50);
        StorageScreen screen = open();
        clickSlot(screen, 0, 1);
        clickOn(screen, "Edit category");
        assertEquals(StorageSidePanels.CATEGORY_EDITOR, StorageSidePanels.current(screen));
        clickOn(screen, "New category");
        host.type("Ores");
        clickOn(screen, "Add category");
        clickOn(screen, "Ores");
        assertEquals(List.of(stone), shown(screen));

        StorageSidePanels.close(screen);
        tick(1);
        screen.nodes();
        StorageSidePanels.open(screen, StorageSidePanels.CATEGORY_EDITOR);
        tick(1);
        assertFalse(shows(screen, "Add category"), "the selection was cleared");

        // Closing the screen writes the categories to terminal.json; the file is read back, and a
        // fresh screen still shows only stone.
        screen.onClose();
        JsonObject saved = JsonParser.parseString(Files.readString(
                new File(host.minecraft().gameDirectory, "beyonddimensions/terminal.json").toPath())).getAsJsonObject();
        JsonObject ores = saved.getAsJsonArray("categories").get(0).getAsJsonObject();
        assertEquals("Ores", ores.get("name").getAsString());
        assertEquals("test:stone", ores.getAsJsonArray("items").get(0).getAsString());
        assertEquals(List.of(stone), shown(open()));
    }

    /**
     * open and toggle report whether the panel is now shown. Toggling the open panel closes it,
     * and toggling another panel opens that one. The wide panel asks for 300 but is laid out 220
     * wide.
     */
    @Test
    void aSidePanelOpensTogglesAndCloses() {
        StorageScreen screen = open();
        assertTrue(StorageSidePanels.open(screen, PANEL));
        tick(1);
        assertTrue(shows(screen, "Test panel"));
        assertFalse(StorageSidePanels.toggle(screen, PANEL));
        tick(1);
        assertFalse(shows(screen, "Test panel"));
        assertTrue(StorageSidePanels.toggle(screen, WIDE));
        tick(1);
        UiNode wide = screen.find("Wide panel");
        assertEquals(220, wide.getRight() - wide.getLeft(), 0.5);
        StorageSidePanels.close(screen);
        tick(1);
        assertNull(StorageSidePanels.current(screen));
        assertFalse(shows(screen, "Wide panel"));
    }

    /**
     * Writes the client config before loadConfigs so the settings apply. With the grid kept, the 2
     * logs are still in it after reopening, and the switcher button is hidden. The finally block
     * deletes the file and reloads so later tests see the defaults again.
     */
    @Test
    void theClientConfigFileKeepsTheGridOnCloseAndHidesTheSwitcher() throws Exception {
        Path config = host.minecraft().gameDirectory.toPath().resolve("config/beyonddimensions-client.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "craftingKeepGrid = true\ncraftingReturnToStorage = false\ndisableMultiNetworkSwitching = true\n");
        host.loadConfigs();
        try {
            store(item("log"), 2);
            StorageScreen screen = open();
            assertFalse(shows(screen, "Switch primary net"));
            int grid = screen.getMenu().crafting().gridStart();
            clickSlot(screen, 0, 0);
            clickSlot(screen, grid, 0);
            screen.onClose();
            assertEquals(2, open().getMenu().getSlot(grid).getItem().getCount());
        } finally {
            Files.delete(config);
            host.loadConfigs();
        }
    }

    /**
     * The first Tab focuses the search field, so P is typed there and the screen stays open. The
     * second Tab leaves the field, so P closes the screen.
     */
    @Test
    void theOpenGuiKeyClosesTheScreenUnlessTheSearchFieldHasFocus() {
        StorageScreen screen = open();
        host.key(GLFW_KEY_TAB);
        host.key(GLFW_KEY_P);
        assertSame(screen, screen());
        host.key(GLFW_KEY_TAB);
        host.key(GLFW_KEY_P);
        assertNull(screen());
    }
}
