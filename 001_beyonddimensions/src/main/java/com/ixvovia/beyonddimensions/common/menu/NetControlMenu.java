package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetRole;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A net's members, read on the server on open, on refresh and after each applied request. */
public class NetControlMenu extends BDBaseMenu {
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
        this(id, inventory, net.getId(), net);
        publish();
    }

    public NetControlMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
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

    /** A new list instance only when membership or roles changed. */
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
        tag.putInt("action", request.action().ordinal());
        tag.putInt("role", request.role().ordinal());
        sync.request(REQUEST, tag);
    }

    /** Refused when the target's role is no longer the one the screen read. */
    private boolean apply(ServerPlayer actor, CompoundTag tag) {
        UUID target = tag.getUUID("id");
        NetControlAction action = NetControlAction.values()[tag.getInt("action")];
        NetRole role = net.getRole(target);
        if (role == null || role.ordinal() != tag.getInt("role") || !action.allowed(net.getMembers().getOrDefault(actor.getUUID(), NetRole.MEMBER), role)) {
            return false;
        }
        switch (action) {
            case PROMOTE -> net.setRole(target, NetRole.MANAGER);
            case DEMOTE -> net.setRole(target, NetRole.MEMBER);
            case REMOVE -> net.removeMember(target);
        }
        return publish();
    }

    private boolean publish() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        net.getMembers().forEach((id, role) -> {
            CompoundTag member = new CompoundTag();
            member.putUUID("id", id);
            member.putString("name", net.getMemberName(id));
            member.putInt("role", role.ordinal());
            list.add(member);
        });
        tag.put("members", list);
        tag.putInt("me", net.getMembers().getOrDefault(player.getUUID(), NetRole.MEMBER).ordinal());
        if (net.getName() != null) {
            tag.putString("name", net.getName());
        }
        receive(tag);
        return true;
    }

    /** What a member allows follows from the viewer's role ("me"); a viewer who left counts as a member, who may do nothing. */
    private void receive(CompoundTag tag) {
        published = tag;
        List<Member> next = new ArrayList<>();
        for (Tag entry : tag.getList("members", Tag.TAG_COMPOUND)) {
            CompoundTag member = (CompoundTag) entry;
            NetRole role = NetRole.values()[member.getInt("role")];
            Set<NetControlAction> allowed = EnumSet.noneOf(NetControlAction.class);
            for (NetControlAction action : NetControlAction.values()) {
                if (action.allowed(NetRole.values()[tag.getInt("me")], role)) {
                    allowed.add(action);
                }
            }
            next.add(new Member(member.getUUID("id"), member.getString("name"), role, allowed));
        }
        if (!next.equals(members)) {
            members = List.copyOf(next);
        }
    }

    @Override
    public MenuSync<NetControlMenu> menuSync() {
        return sync;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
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
