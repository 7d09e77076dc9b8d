/*
 * Exposes a snapshot of a machine's type, settings and lock state to code that shows or edits
 * settings.
 */
package com.ixvovia.beyonddimensions.common.menu.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;

import org.jetbrains.annotations.Nullable;

public interface MachineSettingsSync {
    Snapshot snapshot();

    record Snapshot(@Nullable MachineType machineType, MachineSettings settings, boolean locked) {
        /**
         * Ignores the setting, because one lock flag covers all of them.
         */
        public boolean isLocked(MachineSetting<?> setting) {
            return locked;
        }
    }
}
