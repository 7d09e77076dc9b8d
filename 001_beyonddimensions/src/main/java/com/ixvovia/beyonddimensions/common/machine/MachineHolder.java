package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;

import net.minecraft.world.entity.player.Player;

/** Where a machine menu's settings and marks live: a machine block entity, or a machine item in the player's hand. */
public interface MachineHolder {
    MachineSettings settings();

    <T> void setSetting(MachineSetting<T> setting, T value);

    /** The marked keys (filters). */
    StackHandler marks();

    /** Whether the player may not change the settings. */
    boolean isLocked(Player player);

    boolean stillValid(Player player);
}
