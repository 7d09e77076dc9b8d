package com.ixvovia.beyonddimensions.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchType;
import com.ixvovia.beyonddimensions.api.menu.workbench.StorageWorkbenchTypes;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.api.ui.page.BdPages;
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanels;
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenches;
import com.ixvovia.beyonddimensions.client.ui.machine.HopperScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.PumpScreen;
import com.ixvovia.beyonddimensions.client.ui.machine.StockEmitterScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.FaceMode;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu;

import dev.compixel.forge.ComposeScreenBase;
import dev.compixel.forge.UiNode;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class UiKitTest extends TestHarness {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private static final BlockPos NEXT = new BlockPos(1, 64, 0);
    private static final ResourceLocation STATS = id("stats");
    private static final ResourceLocation BENCH = id("bench");
    private static final ResourceLocation PANEL = id("kit_panel");

    static {
        // What another mod adds, registered once and for good, as registries are.
        BdPages.register(STATS, new TestPage("Stats", "Stats body", true), NetHopperMenu.class::isAssignableFrom);
        BdPages.register(id("terminal_page"), new TestPage("Terminal page", "Terminal page body", true), DimensionsNetMenu.class::isAssignableFrom);
        BdPages.register(id("hidden"), new TestPage("Hidden page", "Hidden body", false), menu -> true);
        StorageWorkbenchTypes.register(BENCH, StorageWorkbenchType.of(menu -> null));
        StorageWorkbenches.register(BENCH, new TestWorkbench("Test bench", "Test bench body"));
        StorageSidePanels.register(PANEL, new TestSidePanel("Test panel body"));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("test", path);
    }

    private static String tr(String key) {
        return Component.translatable(key).getString();
    }

    private <S extends Screen> S open(Block block, BlockPos pos, Class<S> type) {
        host.place(player, pos, block);
        host.use(player, pos);
        tick(1);
        return screen(type);
    }

    /** Clicks the rail tab named {@code label}; the header may show the same text. */
    private void clickTab(ComposeScreenBase<?> screen, String label) {
        UiNode tab = screen.nodes().stream().filter(n -> label.equals(n.getContentDescription())).findFirst().orElseThrow();
        host.click(tab.getCenterX(), tab.getCenterY(), 0);
        tick(1);
    }

    /** Whether {@code text} shows within a second, as animations (a scroll, the window growing) run. */
    private static boolean showsSoon(ComposeScreenBase<?> screen, String text) throws InterruptedException {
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
        HopperScreen screen = open(BDBlocks.NET_HOPPER_BLOCK.get(), POS, HopperScreen.class);
        assertFalse(shows(screen, "Stats body"));
        clickTab(screen, "Stats");
        assertTrue(shows(screen, "Stats body"));
        assertFalse(shows(screen, tr("ui.beyonddimensions.hopper.filters")));
        assertFalse(shows(screen, "Terminal page"));
        assertFalse(shows(screen, "Hidden page"));
    }

    @Test
    void theRailSwitchesBetweenTheMainAndSettingsPages() {
        HopperScreen screen = open(BDBlocks.NET_HOPPER_BLOCK.get(), POS, HopperScreen.class);
        String filters = tr("ui.beyonddimensions.hopper.filters");
        String fuzzy = tr("ui.beyonddimensions.machine.fuzzy");
        assertTrue(shows(screen, filters));
        assertFalse(shows(screen, fuzzy));
        clickTab(screen, tr("ui.beyonddimensions.machine.settings"));
        assertFalse(shows(screen, filters));
        assertTrue(shows(screen, fuzzy));
        clickTab(screen, screen.getTitle().getString());
        assertTrue(shows(screen, filters));
    }

    @Test
    void anotherModsWorkbenchPanelAndPageShowInTheTerminalAndTheirIdsStayTaken() throws Exception {
        net().getUnifiedStorage().insert(new ItemStackKey(new ItemStack(item("stone"))), 1234, false);
        StorageScreen screen = open(BDBlocks.NET_TERMINAL_BLOCK.get(), POS, StorageScreen.class);
        assertTrue(shows(screen, "1.2k"));
        // The workbench tabs scroll sideways to the last one.
        UiNode tabs = screen.find(tr("ui.beyonddimensions.storage.workbench.crafting"));
        screen.mouseScrolled(tabs.getCenterX(), tabs.getCenterY(), -20, 0);
        assertTrue(showsSoon(screen, "Test bench"));
        screen.clickOn("Test bench", 0);
        tick(1);
        assertTrue(shows(screen, "Test bench body"));
        clickTab(screen, "Terminal page");
        assertTrue(shows(screen, "Terminal page body"));
        assertTrue(StorageSidePanels.open(screen, PANEL));
        tick(1);
        assertTrue(showsSoon(screen, "Test panel body"));

        assertThrows(IllegalStateException.class, () -> StorageWorkbenches.register(BENCH, new TestWorkbench("Again", "")));
        assertThrows(IllegalStateException.class, () -> StorageSidePanels.register(PANEL, new TestSidePanel("")));
        assertThrows(IllegalStateException.class, () -> BdPages.register(STATS, new TestPage("Again", "", true), menu -> true));
    }

    @Test
    void machineScreensDrawTheKitWhoseControlsReachTheMachine() throws Exception {
        StockEmitterScreen emitter = open(BDBlocks.NET_STOCK_EMITTER.get(), POS, StockEmitterScreen.class);
        NetStockEmitterBlockEntity emitterBe = (NetStockEmitterBlockEntity) host.serverLevel().getBlockEntity(POS);
        emitter.clickOn(String.valueOf(emitterBe.getThreshold()), 0);
        host.key(GLFW.GLFW_KEY_END);
        host.key(GLFW.GLFW_KEY_BACKSPACE);
        host.type("25");
        host.key(GLFW.GLFW_KEY_ENTER);
        tick(2);
        assertEquals(25, emitterBe.getThreshold());
        emitter.clickOn(tr("ui.beyonddimensions.number.increase"), 0);
        tick(2);
        assertEquals(26, emitterBe.getThreshold());
        Path shot = host.screenshot(Path.of("target/ui-kit/stock_emitter.png"));
        assertTrue(Files.size(shot) > 0);

        PumpScreen pump = open(BDBlocks.NET_PUMP_BLOCK.get(), NEXT, PumpScreen.class);
        NetPumpBlockEntity pumpBe = (NetPumpBlockEntity) host.serverLevel().getBlockEntity(NEXT);
        clickTab(pump, tr("ui.beyonddimensions.machine.settings"));
        // A face shows its mode; a click picks the next one.
        pump.clickOn(tr("ui.beyonddimensions.machine.face.north"), 0);
        tick(2);
        assertEquals(FaceMode.INPUT, pumpBe.setting(MachineSides.faces().get(Direction.NORTH.get3DDataValue())));
        assertTrue(shows(pump, tr("ui.beyonddimensions.face_mode.input")));
        host.screenshot(Path.of("target/ui-kit/pump_settings.png"));
    }
}
