/*
 * Lets a net's members see the member list and promote, demote or remove others, with the server
 * deciding what is allowed. The server menu holds the net and publishes a snapshot tag holding the
 * members, the viewer's own role and the net name, which the members state shares. Both sides turn
 * that tag into Member records in receive. A client request carries the target, the action and the
 * role the client last saw; the server checks and applies it in apply, then republishes.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetRole;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class NetControlMenu extends BDBaseMenu {
    /**
     * Server handler that rebuilds the snapshot so the client gets the current members.
     */
    private static final MenuAction<NetControlMenu, Boolean> REFRESH =
            MenuAction.of("bd_net_control_refresh", SyncCodecs.BOOL, (menu, player, unused) -> menu.publish());
    private static final MenuAction<NetControlMenu, CompoundTag> REQUEST =
            MenuAction.of("bd_net_control_request", SyncCodecs.TAG, (menu, player, tag) -> menu.apply(player, tag));

    private final MenuSync<NetControlMenu> sync = new MenuSync<>(this);
    private final int netId;
    private final @Nullable DimensionsNet net;
    private CompoundTag published = new CompoundTag();
    private List<Member> members = List.of();

    public NetControlMenu(int id, Inventory inventory, DimensionsNet net) {
        // Server constructor: it publishes once, so the first state sent already holds the member
        // list.
        this(id, inventory, net.getId(), net);
        publish();
    }

    public NetControlMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Client constructor: only the net id is sent, the net stays null, and member data arrives
        // through the members state.
        this(id, inventory, buf.readVarInt(), null);
    }

    private NetControlMenu(int id, Inventory inventory, int netId, @Nullable DimensionsNet net) {
        super(BDMenus.NET_CONTROL_MENU.get(), id, inventory);
        this.netId = netId;
        this.net = net;
        sync.state("members", SyncCodecs.TAG, () -> published, this::receive).action(REFRESH).action(REQUEST);
        finishMenu();
    }

    public static void open(ServerPlayer player, DimensionsNet net) {
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new NetControlMenu(id, inventory, net),
                Component.translatable("ui.beyonddimensions.net_control.title")), buf -> buf.writeVarInt(net.getId()));
    }

    public List<Member> members() {
        return members;
    }

    public int networkId() {
        return netId;
    }

    public @Nullable String networkName() {
        return published.contains("name") ? published.getString("name") : null;
    }

    public void refresh() {
        sync.request(REFRESH, true);
    }

    public void request(Request request) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", request.target());
        // Enum ordinals travel as ints, so both sides must share the same order of
        // NetControlAction and NetRole.
        tag.putInt("action", request.action().ordinal());
        // Sends the role the client last saw for the target, so the server can reject the request
        // if that role has since changed.
        tag.putInt("role", request.role().ordinal());
        sync.request(REQUEST, tag);
    }

    private boolean apply(ServerPlayer actor, CompoundTag tag) {
        UUID target = tag.getUUID("id");
        NetControlAction action = NetControlAction.values()[tag.getInt("action")];
        NetRole role = net.getRole(target);
        // Rejects a target who is no longer a member, a role that differs from the one the client
        // saw, or an action the actor's role may not take on the target's role.
        if (role == null || role.ordinal() != tag.getInt("role") || !action.allowed(roleOf(actor), role)) {
            return false;
        }
        switch (action) {
            case PROMOTE -> net.setRole(target, NetRole.MANAGER);
            case DEMOTE -> net.setRole(target, NetRole.MEMBER);
            case REMOVE -> net.removeMember(target);
        }
        // Republishing after a change updates the server copy and the shared state; publish always
        // returns true.
        return publish();
    }

    private boolean publish() {
        CompoundTag tag = new CompoundTag();
        tag.put("members", net.saveMembers());
        // Records the viewing player's role so receive can work out which actions each member row
        // allows.
        tag.putInt("me", roleOf(player).ordinal());
        if (net.getName() != null) {
            tag.putString("name", net.getName());
        }
        // Also runs receive on the server, so both sides derive the member list the same way.
        receive(tag);
        return true;
    }

    /** A player who left counts as a member, who may do nothing. */
    private NetRole roleOf(Player player) {
        return Objects.requireNonNullElse(net.getRole(player.getUUID()), NetRole.MEMBER);
    }

    private void receive(CompoundTag tag) {
        published = tag;
        List<Member> next = new ArrayList<>();
        for (Tag entry : tag.getList("members", Tag.TAG_COMPOUND)) {
            CompoundTag member = (CompoundTag) entry;
            NetRole role = NetRole.values()[member.getInt("role")];
            // The allowed actions for each member come from the viewer's role in the tag compared
            // with that member's role.
            Set<NetControlAction> allowed = Arrays.stream(NetControlAction.values())
                    .filter(action -> action.allowed(NetRole.values()[tag.getInt("me")], role)).collect(Collectors.toSet());
            next.add(new Member(member.getUUID("id"), member.getString("name"), role, allowed));
        }
        // The list is replaced only when its content changed, so an unchanged snapshot leaves the
        // same list object in place.
        if (!next.equals(members)) {
            members = List.copyOf(next);
        }
    }

    @Override
    public MenuSync<NetControlMenu> menuSync() {
        return sync;
    }

    @Override
    public boolean stillValid(Player player) {
        // Client copies have no net and stay valid; on the server the player must still hold a
        // role.
        return net == null || net.getRole(player.getUUID()) != null;
    }

    public record Member(UUID id, String name, NetRole role, Set<NetControlAction> allowed) {
        public boolean allows(NetControlAction action) {
            return allowed.contains(action);
        }
    }

    public record Request(UUID target, NetControlAction action, NetRole role) {
    }
}
