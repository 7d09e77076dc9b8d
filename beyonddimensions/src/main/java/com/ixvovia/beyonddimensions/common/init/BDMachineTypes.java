/*
 * Describes which settings each machine offers and how each one is edited. type() takes group
 * names and builds the machine type on first use. entries() turns a group name into one setting
 * entry, or six per-side entries for "faces". entry() and label() fill in the translation keys.
 * Group order fixes entry order, so NET_STOCK_EMITTER lists emit before fuzzy.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.machine.MachineType.Entry;
import com.ixvovia.beyonddimensions.api.machine.SettingEditor;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FaceMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/** Each built on first use, after the settings are registered. */
public final class BDMachineTypes {
    /**
     * This is the prefix for translation keys. An entry named "fuzzy" gets the key
     * ui.beyonddimensions.machine.fuzzy and the hint key ui.beyonddimensions.machine.fuzzy.hint.
     * Every entry shares the lock message key ui.beyonddimensions.machine.locked.
     */
    private static final String KEY = "ui.beyonddimensions.machine.";

    public static final Supplier<MachineType> NET_STOCK_EMITTER = type("emit", "fuzzy");
    public static final Supplier<MachineType> NET_HOPPER = type("fuzzy");
    public static final Supplier<MachineType> NET_PUMP = type("fuzzy", "faces");
    public static final Supplier<MachineType> NET_FURNACE = type("faces");
    public static final Supplier<MachineType> NET_ENERGY_PATHWAY = type("faces");
    public static final Supplier<MachineType> NET_INTERFACE = type("fuzzy", "faces");
    public static final Supplier<MachineType> NET_MAGNET = type("pickup_target", "fuzzy");
    public static final Supplier<MachineType> NET_FEEDER = type("fuzzy");
    public static final Supplier<MachineType> NET_RESTOCKER = type("fuzzy");

    private static Supplier<MachineType> type(String... settings) {
        // The one-element array is a mutable cell that the lambda can capture.
        MachineType[] type = new MachineType[1];
        // The first get() builds the type and stores it, and every later call returns that same
        // instance. This keeps the BDMachineSettings lookups away from class loading time.
        return () -> type[0] != null ? type[0] : (type[0] = new MachineType(Arrays.stream(settings).flatMap(BDMachineTypes::entries).toList()));
    }

    private static Stream<Entry<?>> entries(String name) {
        return switch (name) {
            case "emit" -> Stream.of(entry(BDMachineSettings.EMIT.get(), name, KEY + name + ".hint",
                    new SettingEditor.Buttons<>(List.of(EmitMode.values()), label("emit_mode"), null)));
            case "fuzzy" -> Stream.of(entry(BDMachineSettings.FUZZY.get(), name, KEY + name + ".hint",
                    new SettingEditor.Toggle<>(FuzzyMode.ENABLE, FuzzyMode.DISABLE)));
            case "pickup_target" -> Stream.of(entry(BDMachineSettings.PICKUP_TARGET.get(), name, KEY + name + ".hint",
                    new SettingEditor.Dropdown<>(List.of(PickupTarget.values()), label("pickup_target"), null)));
            // The default branch handles "faces", but it also catches any name other than the
            // three above, and yields six entries. Index i pairs faces().get(i) with
            // Direction.from3DDataValue(i), so i = 0 gives the entry "face.down" with no hint.
            default -> IntStream.range(0, 6).mapToObj(i -> entry(MachineSides.faces().get(i), "face." + Direction.from3DDataValue(i).getName(), null,
                    new SettingEditor.Cycle<>(List.of(FaceMode.values()), label("face_mode"), null)));
        };
    }

    private static <T> Entry<?> entry(MachineSetting<T> setting, String name, @Nullable String hint, SettingEditor<T> editor) {
        // The entry's label key is the prefix plus its name, and its lock message key is shared by
        // every entry.
        return new Entry<>(setting, KEY + name, hint, KEY + "locked", null, editor);
    }

    private static <E extends Enum<E>> Function<E, String> label(String group) {
        // Locale.ROOT keeps the lowercased enum name the same whatever the default locale is, so a
        // value such as INPUT does not change its letters under a Turkish locale.
        return value -> "ui.beyonddimensions." + group + "." + value.name().toLowerCase(Locale.ROOT);
    }
}
