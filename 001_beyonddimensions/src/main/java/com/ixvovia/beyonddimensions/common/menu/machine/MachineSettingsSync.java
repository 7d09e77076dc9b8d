package com.ixvovia.beyonddimensions.common.menu.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.machine.MachineHolder;

import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** A machine menu's settings: the server reads the machine's and whether the player may change them; the client gets them by sync. */
public final class MachineSettingsSync {
    private final MachineType type;
    private final Player player;
    private final @Nullable MachineHolder holder;
    private Snapshot received;

    MachineSettingsSync(MenuSync<?> sync, MachineType type, @Nullable MachineHolder holder, Player player) {
        this.type = type;
        this.player = player;
        this.holder = player.level().isClientSide() ? null : holder;
        this.received = new Snapshot(type, new MachineSettings(), false);
        sync.state("bd_machine_settings", SyncCodecs.TAG, () -> {
            CompoundTag tag = new CompoundTag();
            tag.put("settings", snapshot().settings().save());
            tag.putBoolean("locked", snapshot().locked());
            return tag;
        }, tag -> received = new Snapshot(type, new MachineSettings().load(tag.getCompound("settings")), tag.getBoolean("locked")));
    }

    public Snapshot snapshot() {
        return holder == null ? received : new Snapshot(type, holder.settings(), holder.isLocked(player));
    }

    /** Server: false when the machine has no such setting, it is locked, or the pick stands for no value. */
    boolean apply(@Nullable ResourceLocation id, long pick) {
        MachineSetting<?> setting = id == null ? null : BDRegistries.MACHINE_SETTINGS.get(id);
        MachineType.Entry<?> entry = setting == null ? null : type.entry(setting);
        return entry != null && holder != null && !holder.isLocked(player) && set(holder, entry, pick);
    }

    private static <T> boolean set(MachineHolder holder, MachineType.Entry<T> entry, long pick) {
        T value = entry.editor().decode(pick);
        if (value != null) {
            holder.setSetting(entry.setting(), value);
        }
        return value != null;
    }

    public record Snapshot(@Nullable MachineType machineType, MachineSettings settings, boolean locked) {
        /** The lock is the player's, the same for every setting. */
        public boolean isLocked(MachineSetting<?> setting) {
            return locked;
        }
    }
}
