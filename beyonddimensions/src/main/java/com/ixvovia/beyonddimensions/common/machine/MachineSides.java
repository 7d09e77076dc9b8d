/*
 * Helpers over the six per-direction face settings registered in BDMachineSettings.
 */
package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.FaceMode;

import java.util.List;

import net.neoforged.neoforge.registries.DeferredHolder;

public final class MachineSides {
    /** In Direction order. */
    public static List<MachineSetting<FaceMode>> faces() {
        return BDMachineSettings.FACES.stream().map(DeferredHolder::get).toList();
    }

    /**
     * A new list is built on every call, and membership uses equals.
     */
    public static boolean isFace(MachineSetting<?> setting) {
        return faces().contains(setting);
    }

    public static boolean isSideSetting(MachineType type, MachineSetting<?> setting) {
        // For example, NET_FURNACE with face_up gives true, while NET_HOPPER gives false because
        // it lists only the fuzzy group.
        return isFace(setting) && type.entry(setting) != null;
    }
}
