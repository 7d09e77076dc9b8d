package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;

import net.minecraft.world.entity.player.Player;

public interface MachineHolder {
    MachineSettings settings();

    <T> void setSetting(MachineSetting<T> setting, T value);

    StackHandler marks();

    boolean isLocked(Player player);

    boolean stillValid(Player player);
}
