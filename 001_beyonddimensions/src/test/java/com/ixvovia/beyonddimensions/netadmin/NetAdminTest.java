package com.ixvovia.beyonddimensions.netadmin;

import static com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction.*;
import static com.ixvovia.beyonddimensions.api.dimensionnet.NetRole.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ixvovia.beyonddimensions.TestHarness;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;
import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction;
import com.ixvovia.beyonddimensions.client.ui.network.NetControlScreen;
import com.ixvovia.beyonddimensions.client.ui.network.PrimaryNetScreen;
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu;
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket;
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket;

import dev.compixel.forge.ComposeScreenBase;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class NetAdminTest extends TestHarness {
    private static String tr(String key) {
        return Component.translatable(key).getString();
    }

    /** Clicks one of the terminal's net buttons. */
    private <S> S openFromTerminal(String button, Class<S> type) {
        net();
        host.place(player, BlockPos.ZERO, BDBlocks.NET_TERMINAL_BLOCK.get());
        host.use(player, BlockPos.ZERO);
        tick(1);
        click(screen(StorageScreen.class), tr(button));
        return screen(type);
    }

    private void click(ComposeScreenBase<?> screen, String label) {
        screen.clickOn(label, 0);
        tick(2);
    }

    /** The listed names in order: a row reads as its name and role or id (elsewhere a name stands alone). */
    private static List<String> rows(ComposeScreenBase<?> screen, Set<String> names) {
        return screen.nodes().stream().map(node -> node.getTexts()).filter(t -> t.size() == 2 && names.contains(t.get(0))).map(t -> t.get(0)).toList();
    }

    @Test
    void theControlScreenSortsMembersAppliesAllowedActionsAndRefreshes() {
        DimensionsNet net = net();
        UUID bob = UUID.randomUUID(), alice = UUID.randomUUID(), carl = UUID.randomUUID();
        net.addMember(carl, "carl", MEMBER);
        net.addMember(bob, "Bob", MANAGER);
        net.addMember(alice, "alice", MEMBER);
        NetControlScreen screen = openFromTerminal("ui.beyonddimensions.storage.net_control", NetControlScreen.class);
        Set<String> names = Set.of("Tester", "Bob", "alice", "carl", "dave");
        assertEquals(List.of("Tester", "Bob", "alice", "carl"), rows(screen, names));

        click(screen, "alice");
        click(screen, tr("ui.beyonddimensions.net_control.action.promote"));
        assertEquals(MANAGER, net.getRole(alice));
        assertEquals(List.of("Tester", "alice", "Bob", "carl"), rows(screen, names));

        // Changed elsewhere: the screen still shows carl as a member, so its request is refused.
        net.setRole(carl, MANAGER);
        net.addMember(UUID.randomUUID(), "dave", MEMBER);
        click(screen, "carl");
        click(screen, tr("ui.beyonddimensions.net_control.action.remove"));
        assertEquals(MANAGER, net.getRole(carl));
        // The owner may not act on itself.
        screen.getMenu().request(new NetControlMenu.Request(player.getUUID(), REMOVE, OWNER));
        tick(2);
        assertEquals(OWNER, net.getRole(player.getUUID()));
        assertFalse(rows(screen, names).contains("dave"));

        click(screen, tr("ui.beyonddimensions.net_control.refresh"));
        // carl now lists among the managers.
        assertEquals(List.of("Tester", "alice", "Bob", "carl", "dave"), rows(screen, names));
    }

    @Test
    void actorsMustOutrankTheirTarget() {
        assertTrue(REMOVE.allowed(MANAGER, MEMBER));
        assertFalse(REMOVE.allowed(MANAGER, MANAGER));
        assertFalse(PROMOTE.allowed(MANAGER, MEMBER));
        assertFalse(DEMOTE.allowed(MANAGER, MANAGER));
        assertFalse(PROMOTE.allowed(OWNER, MANAGER));
        assertFalse(REMOVE.allowed(OWNER, OWNER));
    }

    @Test
    void theSwitcherFiltersSetsClearsRenamesAndOpensThePrimaryTerminal() {
        DimensionsNetData data = DimensionsNetData.get(host.server());
        DimensionsNet own = net();
        DimensionsNet farm = data.createNet(host.join("Other"));
        farm.setName("Farm");
        farm.addMember(player.getUUID(), "Tester", MEMBER);
        data.createNet(host.join("Stranger")).setName("Secret");
        PrimaryNetScreen screen = openFromTerminal("ui.beyonddimensions.storage.switch_net", PrimaryNetScreen.class);
        String home = DimensionsNet.getNetworkName(own.getId(), null).getString();
        Set<String> names = Set.of(home, "Farm", "Secret", "Home");
        assertEquals(List.of(home, "Farm"), rows(screen, names));

        click(screen, tr("ui.beyonddimensions.primary_net.search"));
        host.type("fARm");
        tick(2);
        assertEquals(List.of("Farm"), rows(screen, names));
        "fARm".chars().forEach(c -> host.key(GLFW.GLFW_KEY_BACKSPACE));
        host.type("#1");
        tick(2);
        assertEquals(List.of(home), rows(screen, names));
        "#1".chars().forEach(c -> host.key(GLFW.GLFW_KEY_BACKSPACE));
        tick(2);

        click(screen, "Farm");
        assertEquals(farm.getId(), data.getPrimaryNetId(player.getUUID()));
        click(screen, tr("ui.beyonddimensions.primary_net.clear"));
        assertEquals(-1, data.getPrimaryNetId(player.getUUID()));
        click(screen, tr("ui.beyonddimensions.primary_net.rename"));
        host.type("Home");
        host.key(GLFW.GLFW_KEY_ENTER);
        tick(2);
        assertEquals("Home", own.getName());
        click(screen, "Home");
        click(screen, tr("ui.beyonddimensions.primary_net.open"));
        assertEquals(own.getId(), screen(StorageScreen.class).getMenu().netId());
    }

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
