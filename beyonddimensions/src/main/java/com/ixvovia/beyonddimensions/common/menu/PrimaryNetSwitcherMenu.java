/*
 * Lists the nets the saved data returns for the player and shows which one is primary. Opening
 * sends no extra data. The server builds the list in read, the state sends it, and the client
 * parses it into Option records and the primary id. The menu holds no net, so it stays valid while
 * open.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNetData;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class PrimaryNetSwitcherMenu extends BDBaseMenu {
    private final MenuSync<PrimaryNetSwitcherMenu> sync = new MenuSync<>(this);
    /**
     * Stays -1 until the first state arrives.
     */
    private int primary = -1;
    private List<Option> options = List.of();

    public PrimaryNetSwitcherMenu(int id, Inventory inventory, @Nullable RegistryFriendlyByteBuf buf) {
        super(BDMenus.PRIMARY_NET_SWITCHER_MENU.get(), id, inventory);
        sync.state("nets", SyncCodecs.TAG, this::read, tag -> {
            primary = tag.getInt("primary");
            // A missing name becomes null.
            options = tag.getList("options", Tag.TAG_COMPOUND).stream().map(CompoundTag.class::cast)
                    .map(option -> new Option(option.getInt("id"), option.contains("name") ? option.getString("name") : null)).toList();
        });
        finishMenu();
    }

    public static void open(ServerPlayer player) {
        // Both sides build the menu without buffer data, so the opening writer writes nothing.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new PrimaryNetSwitcherMenu(id, inventory, null),
                Component.translatable("ui.beyonddimensions.primary_net.title")), buf -> {});
    }

    public int getCurrentPrimaryNetId() {
        return primary;
    }

    public List<Option> getOptions() {
        return options;
    }

    private CompoundTag read() {
        DimensionsNetData data = DimensionsNetData.get(player.level().getServer());
        ListTag list = new ListTag();
        // Each net returned for the player's id becomes one option holding its id and, if set, its
        // name.
        for (DimensionsNet net : data.netsOf(player.getUUID())) {
            CompoundTag option = new CompoundTag();
            option.putInt("id", net.getId());
            if (net.getName() != null) {
                option.putString("name", net.getName());
            }
            list.add(option);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("options", list);
        // The primary id comes from the saved data, separately from the option list.
        tag.putInt("primary", data.getPrimaryNetId(player.getUUID()));
        return tag;
    }

    @Override
    public MenuSync<PrimaryNetSwitcherMenu> menuSync() {
        return sync;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    public record Option(int netId, @Nullable String name) {
    }
}
