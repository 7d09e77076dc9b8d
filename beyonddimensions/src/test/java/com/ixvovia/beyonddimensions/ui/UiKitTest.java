/*
 * Checks the UI extension registries and the machine screens built on the same kit. A static block
 * registers three pages under the test namespace, each with a menu-class predicate, plus a
 * workbench type and its workbench. Tests open blocks through the harness and assert on the
 * Compose node tree. Tabs are clicked by content description, and slow transitions are polled with
 * a short wait.
 */
package com.ixvovia.beyonddimensions.ui;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.menu.workbench.*;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.api.ui.page.BdPages;
import com.ixvovia.beyonddimensions.api.ui.storage.*;
import com.ixvovia.beyonddimensions.client.ui.machine.*;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.menu.*;

import dev.compixel.forge.*;

import java.nio.file.*;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class UiKitTest extends TestHarness {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final ResourceLocation STATS = id("stats");
    private static final ResourceLocation BENCH = id("bench");

    static {
        // STATS applies to NetHopperMenu and its subclasses, and the terminal page to
        // DimensionsNetMenu. The hidden page passes its predicate for every menu but its appliesTo
        // returns false.
        BdPages.register(STATS, new TestPage("Stats", "Stats body", true), NetHopperMenu.class::isAssignableFrom);
        BdPages.register(id("terminal_page"), new TestPage("Terminal page", "Terminal page body", true), DimensionsNetMenu.class::isAssignableFrom);
        BdPages.register(id("hidden"), new TestPage("Hidden page", "Hidden body", false), menu -> true);
        StorageWorkbenchTypes.register(BENCH, StorageWorkbenchType.of(menu -> null));
        StorageWorkbenches.register(BENCH, new TestWorkbench("Test bench", "Test bench body"));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.parse("test:" + path);
    }

    private <S extends Screen> S open(Block block, Class<S> type) {
        host.place(player, POS, block);
        host.use(player, POS);
        tick(1);
        return screen(type);
    }

    /** By content description: the header may show the same text. */
    private void clickTab(ComposeScreenBase<?> screen, String label) {
        // Throws NoSuchElementException when no node has the label; clicks the node's centre with
        // button 0.
        UiNode tab = screen.nodes().stream().filter(n -> label.equals(n.getContentDescription())).findFirst().orElseThrow();
        host.click(tab.getCenterX(), tab.getCenterY(), 0);
        tick(1);
    }

    /** Waits up to a second for animations. */
    private static boolean showsSoon(ComposeScreenBase<?> screen, String text) throws InterruptedException {
        // Polls every 100 ms up to 10 times, then checks once more, so a miss costs about a
        // second.
        for (int i = 0; i < 10 && !shows(screen, text); i++) {
            Thread.sleep(100);
        }
        return shows(screen, text);
    }

    private static boolean shows(ComposeScreenBase<?> screen, String text) {
        return screen.nodes().stream().anyMatch(n -> n.matches(text));
    }

    @Test
    void aPageShowsItsTabOnlyOnTheMenusItAppliesToAndOpensOnClick() {
        HopperScreen screen = open(BDBlocks.NET_HOPPER_BLOCK.get(), HopperScreen.class);
        assertFalse(shows(screen, "Stats body"));
        clickTab(screen, "Stats");
        assertTrue(shows(screen, "Stats body"));
        assertFalse(shows(screen, "Terminal page"));
        assertFalse(shows(screen, "Hidden page"));
    }

    @Test
    void theRailSwitchesBetweenTheMainAndSettingsPages() {
        HopperScreen screen = open(BDBlocks.NET_HOPPER_BLOCK.get(), HopperScreen.class);
        assertTrue(shows(screen, "Filter"));
        assertFalse(shows(screen, "Fuzzy matching"));
        clickTab(screen, "Settings");
        assertFalse(shows(screen, "Filter"));
        assertTrue(shows(screen, "Fuzzy matching"));
        clickTab(screen, screen.getTitle().getString());
        assertTrue(shows(screen, "Filter"));
    }

    /**
     * 1234 stored is shown abbreviated as "1.2k". Scrolling -20 over the tabs reaches the added
     * workbench, whose body appears once it is clicked. Re-registering an id that is already taken
     * throws for workbenches, for the built-in category editor panel, and for pages.
     */
    @Test
    void anotherModsWorkbenchPanelAndPageShowInTheTerminalAndTheirIdsStayTaken() throws Exception {
        net().getUnifiedStorage().insert(new ItemStackKey(new ItemStack(item("stone"))), 1234, false);
        StorageScreen screen = open(BDBlocks.NET_TERMINAL_BLOCK.get(), StorageScreen.class);
        assertTrue(shows(screen, "1.2k"));
        // The workbench tabs scroll sideways to the last one.
        UiNode tabs = screen.find("Crafting");
        screen.mouseScrolled(tabs.getCenterX(), tabs.getCenterY(), -20, 0);
        assertTrue(showsSoon(screen, "Test bench"));
        screen.clickOn("Test bench", 0);
        tick(1);
        assertTrue(shows(screen, "Test bench body"));
        clickTab(screen, "Terminal page");
        assertTrue(shows(screen, "Terminal page body"));

        assertThrows(IllegalStateException.class, () -> StorageWorkbenches.register(BENCH, new TestWorkbench("Again", "")));
        assertThrows(IllegalStateException.class, () -> StorageSidePanels.register(StorageSidePanels.CATEGORY_EDITOR, new TestSidePanel("", 100)));
        assertThrows(IllegalStateException.class, () -> BdPages.register(STATS, new TestPage("Again", "", true), menu -> true));
    }

    @Test
    void machineScreensDrawTheKitWhoseControlsReachTheMachine() throws Exception {
        StockEmitterScreen emitter = open(BDBlocks.NET_STOCK_EMITTER.get(), StockEmitterScreen.class);
        NetStockEmitterBlockEntity emitterBe = (NetStockEmitterBlockEntity) host.serverLevel().getBlockEntity(POS);
        // The threshold field is found by its current value. End then one Backspace removes a
        // single character before "25" is typed, so the old value must be one character long.
        emitter.clickOn(String.valueOf(emitterBe.getThreshold()), 0);
        host.key(GLFW_KEY_END);
        host.key(GLFW_KEY_BACKSPACE);
        host.type("25");
        host.key(GLFW_KEY_ENTER);
        tick(2);
        assertEquals(25, emitterBe.getThreshold());
        // Increase adds one to the threshold: 25 becomes 26. The screenshot only has to be a
        // non-empty file.
        emitter.clickOn("Increase", 0);
        tick(2);
        assertEquals(26, emitterBe.getThreshold());
        Path shot = host.screenshot(Path.of("target/ui-kit/stock_emitter.png"));
        assertTrue(Files.size(shot) > 0);
    }
}
