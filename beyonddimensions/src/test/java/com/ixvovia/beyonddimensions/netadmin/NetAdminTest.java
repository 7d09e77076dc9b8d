/*
 * Tests the net control screen and the primary-net switcher, both opened from buttons on the
 * terminal's storage screen. It also checks the role rules behind them, through the UI and by
 * sending packets straight to the server. A terminal is placed at the origin before each test.
 * rows reads the Compose node tree so that list order reflects how each screen sorts its entries.
 */
package com.ixvovia.beyonddimensions.netadmin;

import static com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction.*;
import static com.ixvovia.beyonddimensions.api.dimensionnet.NetRole.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.dimensionnet.*;
import com.ixvovia.beyonddimensions.client.ui.network.*;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu;
import com.ixvovia.beyonddimensions.network.packet.c2s.*;

import dev.compixel.forge.ComposeScreenBase;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.*;

class NetAdminTest extends TestHarness {
    @BeforeEach
    void placeTerminal() {
        host.place(player, BlockPos.ZERO, BDBlocks.NET_TERMINAL_BLOCK.get());
    }

    /**
     * Uses the terminal, ticks once so the storage screen is open, clicks the named button, and
     * returns the screen that replaced it as the requested type.
     */
    private <S> S openFromTerminal(String button, Class<S> type) {
        host.use(player, BlockPos.ZERO);
        tick(1);
        click(screen(StorageScreen.class), button);
        return screen(type);
    }

    /**
     * Gives each click two ticks before any assertion reads state.
     */
    private void click(ComposeScreenBase<?> screen, String label) {
        screen.clickOn(label, 0);
        tick(2);
    }

    /** A row reads as a name and a role or id; elsewhere a name stands alone. */
    private static List<String> rows(ComposeScreenBase<?> screen, Set<String> names) {
        return screen.nodes().stream().map(node -> node.getTexts()).filter(t -> t.size() == 2 && names.contains(t.get(0))).map(t -> t.get(0)).toList();
    }

    /**
     * Sorting is owner first, then managers, then members, each by name ignoring case. That is why
     * "alice" precedes "Bob" once promoted while "carl" stays last.
     */
    @Test
    void theControlScreenSortsMembersAppliesAllowedActionsAndRefreshes() {
        DimensionsNet net = net();
        UUID bob = UUID.randomUUID(), alice = UUID.randomUUID(), carl = UUID.randomUUID();
        net.addMember(carl, "carl", MEMBER);
        net.addMember(bob, "Bob", MANAGER);
        net.addMember(alice, "alice", MEMBER);
        // The terminal's net, not the primary one, is controlled.
        DimensionsNetData data = DimensionsNetData.get(host.server());
        // The player's primary is switched to a fresh net, so the screen must still act on the net
        // of the terminal it was opened from.
        data.setPrimaryNet(player.getUUID(), data.createNet(player).getId());
        NetControlScreen screen = openFromTerminal("Net control", NetControlScreen.class);
        Set<String> names = Set.of("Tester", "Bob", "alice", "carl", "dave");
        assertEquals(List.of("Tester", "Bob", "alice", "carl"), rows(screen, names));

        click(screen, "alice");
        click(screen, "Promote");
        assertEquals(MANAGER, net.getRole(alice));
        assertEquals(List.of("Tester", "alice", "Bob", "carl"), rows(screen, names));

        // Promoted elsewhere: the screen still shows carl as a member, so its request is refused.
        net.setRole(carl, MANAGER);
        net.addMember(UUID.randomUUID(), "dave", MEMBER);
        click(screen, "carl");
        click(screen, "Remove");
        // carl is unchanged because the request was made against the member role the screen still
        // showed, not his current MANAGER role.
        assertEquals(MANAGER, net.getRole(carl));
        // The owner may not act on itself.
        screen.getMenu().request(new NetControlMenu.Request(player.getUUID(), REMOVE, OWNER));
        tick(2);
        assertEquals(OWNER, net.getRole(player.getUUID()));
        // dave was added on the server after the screen was filled, so he appears only after
        // Refresh.
        assertFalse(rows(screen, names).contains("dave"));

        click(screen, "Refresh");
        // carl now lists among the managers.
        assertEquals(List.of("Tester", "alice", "Bob", "carl", "dave"), rows(screen, names));
    }

    /**
     * Worked cases: a manager may remove a member but not another manager, may not promote anyone,
     * and may not demote a manager. Even the owner cannot promote a manager.
     */
    @Test
    void actorsMustOutrankTheirTarget() {
        assertTrue(REMOVE.allowed(MANAGER, MEMBER));
        assertFalse(REMOVE.allowed(MANAGER, MANAGER));
        assertFalse(PROMOTE.allowed(MANAGER, MEMBER));
        assertFalse(DEMOTE.allowed(MANAGER, MANAGER));
        assertFalse(PROMOTE.allowed(OWNER, MANAGER));
    }

    /**
     * Only nets the player belongs to are listed, so the stranger's "Secret" never shows. Search
     * ignores case ("fARm" finds "Farm"), and a leading # filters by id, here matching the
     * player's own net. Clear sets the primary id to -1.
     */
    @Test
    void theSwitcherFiltersSetsClearsRenamesAndOpensThePrimaryTerminal() {
        DimensionsNetData data = DimensionsNetData.get(host.server());
        DimensionsNet own = net();
        own.setName("Ho");
        DimensionsNet farm = data.createNet(host.join("Other"));
        farm.setName("Farm");
        farm.addMember(player.getUUID(), "Tester", MEMBER);
        data.createNet(host.join("Stranger")).setName("Secret");
        PrimaryNetScreen screen = openFromTerminal("Switch primary net", PrimaryNetScreen.class);
        Set<String> names = Set.of("Ho", "Farm", "Secret", "Home");
        assertEquals(List.of("Ho", "Farm"), rows(screen, names));

        click(screen, "Search nets");
        host.type("fARm");
        tick(2);
        assertEquals(List.of("Farm"), rows(screen, names));
        "fARm".chars().forEach(c -> host.key(GLFW_KEY_BACKSPACE));
        host.type("#1");
        tick(2);
        assertEquals(List.of("Ho"), rows(screen, names));
        "#1".chars().forEach(c -> host.key(GLFW_KEY_BACKSPACE));
        tick(2);

        click(screen, "Farm");
        assertEquals(farm.getId(), data.getPrimaryNetId(player.getUUID()));
        click(screen, "Clear");
        assertEquals(-1, data.getPrimaryNetId(player.getUUID()));
        // Typing goes after the old name.
        click(screen, "Rename");
        host.type("me");
        host.key(GLFW_KEY_ENTER);
        tick(2);
        assertEquals("Home", own.getName());
        click(screen, "Home");
        click(screen, "Open");
        assertEquals(own.getId(), screen(StorageScreen.class).getMenu().netId());
    }

    /**
     * Packets are sent directly, bypassing the screens. Setting a net the player is not in is
     * ignored, and a plain member's rename is refused. Renaming to whitespace leaves the net with
     * a null name, even though it was "Home" before.
     */
    @Test
    void switchAndRenameNeedMembershipAndAManagingRole() {
        DimensionsNetData data = DimensionsNetData.get(host.server());
        DimensionsNet own = net();
        own.setName("Home");
        DimensionsNet other = data.createNet(host.join("Other"));
        PacketDistributor.sendToServer(new PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.SET_EXPLICIT, other.getId()));
        assertEquals(own.getId(), data.getPrimaryNetId(player.getUUID()));
        other.addMember(player.getUUID(), "Tester", MEMBER);
        PacketDistributor.sendToServer(new RenameNetPacket(other.getId(), "Mine"));
        assertNull(other.getName());
        PacketDistributor.sendToServer(new RenameNetPacket(own.getId(), "  "));
        assertNull(own.getName());
    }
}
