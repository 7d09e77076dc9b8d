/*
 * A machine's chosen setting values, falling back to each setting's default when none is set.
 * Values are saved under the setting's registry id, so a setting missing from the registry is
 * skipped on save.
 */
package com.ixvovia.beyonddimensions.api.machine;

import com.ixvovia.beyonddimensions.api.registry.BDRegistries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class MachineSettings {
    private final Map<MachineSetting<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(MachineSetting<T> setting) {
        return (T) values.getOrDefault(setting, setting.defaultValue());
    }

    public <T> void set(MachineSetting<T> setting, T value) {
        values.put(setting, value);
    }

    @SuppressWarnings("unchecked")
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        values.forEach((setting, value) -> {
            ResourceLocation id = BDRegistries.MACHINE_SETTINGS.getKey(setting);
            if (id != null) {
                tag.put(id.toString(), ((MachineSetting<Object>) setting).toTag(value));
            }
        });
        return tag;
    }

    public MachineSettings load(CompoundTag tag) {
        // load replaces rather than merges: settings absent from the tag go back to defaults, and
        // ids with no registered setting are dropped.
        values.clear();
        for (String key : tag.getAllKeys()) {
            MachineSetting<?> setting = BDRegistries.MACHINE_SETTINGS.get(ResourceLocation.tryParse(key));
            if (setting != null) {
                values.put(setting, setting.fromTag(tag.get(key)));
            }
        }
        return this;
    }
}
