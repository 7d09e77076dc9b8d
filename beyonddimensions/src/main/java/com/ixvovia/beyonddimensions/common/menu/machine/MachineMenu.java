/*
 * Base for machine menus. It syncs one tag holding the machine's settings and lock state from the
 * server, registers an action through which the client asks to change one setting, and adds flag
 * slots backed by the holder's marks. On the server snapshot() reads the live holder, and on the
 * client it returns the last tag received. Subclasses register their own sync parts and then call
 * finish(), which adds the player inventory after their slots and completes the menu.
 */
package com.ixvovia.beyonddimensions.common.menu.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.machine.MachineHolder;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

/** Subclasses end with finish(). */
public abstract class MachineMenu extends BDBaseMenu implements MachineSettingsSync {
    /**
     * The tag carries the setting id as a string and the chosen value; apply refuses the request
     * when the registry lookup yields null.
     */
    private static final MenuAction<MachineMenu, CompoundTag> SETTING = MenuAction.of("bd_machine_setting", SyncCodecs.TAG,
            (menu, player, tag) -> menu.apply(BDRegistries.MACHINE_SETTINGS.get(ResourceLocation.tryParse(tag.getString("id"))), tag.getLong("value")));

    protected final MenuSync<MachineMenu> sync = new MenuSync<>(this);
    protected final boolean clientSide;
    /**
     * When null, stillValid is false and every setting request fails.
     */
    private final @Nullable MachineHolder holder;
    private final MachineType machineType;
    /**
     * Client copy of the synced settings; until the first sync it holds empty settings and is
     * unlocked.
     */
    private Snapshot received;

    protected MachineMenu(MenuType<?> type, int containerId, Inventory inventory, MachineType machineType, @Nullable MachineHolder holder, int marks) {
        super(type, containerId, inventory);
        this.clientSide = player.level().isClientSide();
        this.holder = holder;
        this.machineType = machineType;
        this.received = new Snapshot(machineType, new MachineSettings(), false);
        // The server builds the tag from snapshot(). The receiver rebuilds a Snapshot with this
        // menu's own machine type, so only settings and the lock flag are sent.
        sync.state("bd_machine_settings", SyncCodecs.TAG, () -> {
            CompoundTag tag = new CompoundTag();
            Snapshot snapshot = snapshot();
            tag.put("settings", snapshot.settings().save());
            tag.putBoolean("locked", snapshot.locked());
            return tag;
        }, tag -> received = new Snapshot(machineType, new MachineSettings().load(tag.getCompound("settings")), tag.getBoolean("locked")));
        sync.action(SETTING);
        // On the client, or when there is no holder, the flag slots get a fresh handler with marks
        // entries. On the server they share the holder's marks, so slot writes land in the
        // machine.
        StackHandler handler = clientSide || holder == null ? new StackHandler(marks) : holder.marks();
        for (int i = 0; i < marks; i++) {
            addSlot(new FlagSlot(handler, i, 0, 0));
        }
    }

    /**
     * Consumes a block position from the buffer and returns the block entity there cast to type.
     * Returns null when there is no block entity or it has another type.
     */
    protected static <B> @Nullable B blockEntity(Inventory inventory, RegistryFriendlyByteBuf buf, Class<B> type) {
        Object be = inventory.player.level().getBlockEntity(buf.readBlockPos());
        return type.isInstance(be) ? type.cast(be) : null;
    }

    protected void finish() {
        addPlayerInventory();
        finishMenu();
    }

    @Override
    public MenuSync<MachineMenu> menuSync() {
        return sync;
    }

    public MachineSettingsSync machineSettings() {
        return this;
    }

    @Override
    public Snapshot snapshot() {
        // On the server this builds a new Snapshot on each call, with the lock checked for this
        // menu's player.
        return clientSide || holder == null ? received : new Snapshot(machineType, holder.settings(), holder.isLocked(player));
    }

    public void requestSetting(ResourceLocation setting, long value) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", setting.toString());
        tag.putLong("value", value);
        sync.request(SETTING, tag);
    }

    /**
     * Refuses when the setting is null, has no entry in this machine type, there is no holder, or
     * the machine is locked for this player; otherwise the result is set's.
     */
    private boolean apply(@Nullable MachineSetting<?> setting, long pick) {
        MachineType.Entry<?> entry = setting == null ? null : machineType.entry(setting);
        return entry != null && holder != null && !holder.isLocked(player) && set(holder, entry, pick);
    }

    private static <T> boolean set(MachineHolder holder, MachineType.Entry<T> entry, long pick) {
        // The editor turns the long pick into a typed value; a null decode writes nothing and
        // reports false.
        T value = entry.editor().decode(pick);
        if (value != null) {
            holder.setSetting(entry.setting(), value);
        }
        return value != null;
    }

    @Override
    public boolean stillValid(Player player) {
        return holder != null && holder.stillValid(player);
    }
}
