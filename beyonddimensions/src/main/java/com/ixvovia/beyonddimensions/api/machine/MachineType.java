/*
 * A machine's editable settings, each pairing the setting with a label key, optional hint,
 * locked-hint and section keys, and its editor. entry finds a setting by identity and returns null
 * when the machine lacks it.
 */
package com.ixvovia.beyonddimensions.api.machine;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public record MachineType(List<Entry<?>> settings) {
    @SuppressWarnings("unchecked")
    public <T> @Nullable Entry<T> entry(MachineSetting<T> setting) {
        return (Entry<T>) settings.stream().filter(entry -> entry.setting() == setting).findFirst().orElse(null);
    }

    public record Entry<T>(MachineSetting<T> setting, String labelKey, @Nullable String hintKey, @Nullable String lockedHintKey,
                           @Nullable String sectionKey, SettingEditor<T> editor) {
        public T valueIn(MachineSettings settings) {
            return settings.get(setting);
        }
    }
}
