/*
 * Registers the machine setting kinds into the mod's own setting registry. Each is an enum setting
 * built from a starting value: emit mode, fuzzy matching, pickup target, and one face mode for
 * each direction. BDMachineTypes and MachineSides read them back through these holders, so those
 * holders must be bound before they are used.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FaceMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BDMachineSettings {
    public static final DeferredRegister<MachineSetting<?>> SETTINGS = DeferredRegister.create(BDRegistries.MACHINE_SETTINGS_KEY, BeyondDimensions.MODID);

    public static final DeferredHolder<MachineSetting<?>, MachineSetting<EmitMode>> EMIT = SETTINGS.register("emit", () -> MachineSetting.ofEnum(EmitMode.AT_LEAST));

    public static final DeferredHolder<MachineSetting<?>, MachineSetting<FuzzyMode>> FUZZY = SETTINGS.register("fuzzy", () -> MachineSetting.ofEnum(FuzzyMode.DISABLE));

    public static final DeferredHolder<MachineSetting<?>, MachineSetting<PickupTarget>> PICKUP_TARGET =
            SETTINGS.register("pickup_target", () -> MachineSetting.ofEnum(PickupTarget.NETWORK_ONLY));

    /**
     * There is one holder per Direction, in enum order, named "face_" plus the direction name,
     * starting with face_down. List index i therefore lines up with Direction.from3DDataValue(i),
     * which BDMachineTypes relies on. Every face starts at NONE.
     */
    public static final List<DeferredHolder<MachineSetting<?>, MachineSetting<FaceMode>>> FACES = Arrays.stream(Direction.values())
            .map(direction -> SETTINGS.register("face_" + direction.getName(), () -> MachineSetting.ofEnum(FaceMode.NONE)))
            .toList();
}
