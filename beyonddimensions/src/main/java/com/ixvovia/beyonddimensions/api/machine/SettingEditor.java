/*
 * The ways a setting can be edited, each turning a long pick back into a value through decode.
 * Choices index their option list, Toggle and Chip map two picks, and NumberField clamps before
 * converting.
 */
package com.ixvovia.beyonddimensions.api.machine;

import java.util.List;
import java.util.function.Function;
import java.util.function.LongFunction;
import java.util.function.ToLongFunction;

import org.jetbrains.annotations.Nullable;

/** A pick: a choice's option index, 0 = on and 1 = off, or a number clamped to the range. */
public sealed interface SettingEditor<T> permits SettingEditor.Choice, SettingEditor.Toggle, SettingEditor.Chip, SettingEditor.NumberField {
    @Nullable T decode(long pick);

    sealed interface Choice<T> extends SettingEditor<T> permits Buttons, Cycle, Dropdown {
        List<T> options();

        Function<T, String> optionLabel();

        @Nullable Function<T, @Nullable String> optionHint();

        @Override
        default @Nullable T decode(long pick) {
            // With three options, pick 2 gives the third and pick 3 or -1 gives null. The int cast
            // is reached only once pick is below the list size.
            return pick >= 0 && pick < options().size() ? options().get((int) pick) : null;
        }
    }

    record Buttons<T>(List<T> options, Function<T, String> optionLabel, @Nullable Function<T, @Nullable String> optionHint) implements Choice<T> {}

    record Cycle<T>(List<T> options, Function<T, String> optionLabel, @Nullable Function<T, @Nullable String> optionHint) implements Choice<T> {}

    record Dropdown<T>(List<T> options, Function<T, String> optionLabel, @Nullable Function<T, @Nullable String> optionHint) implements Choice<T> {}

    record Toggle<T>(T on, T off) implements SettingEditor<T> {
        @Override
        public @Nullable T decode(long pick) {
            return pick == 0 ? on : pick == 1 ? off : null;
        }
    }

    record Chip<T>(String labelKey, T on, T off) implements SettingEditor<T> {
        @Override
        public @Nullable T decode(long pick) {
            // Decodes exactly as a Toggle would; the label key plays no part in decoding.
            return new Toggle<>(on, off).decode(pick);
        }
    }

    record NumberField<T>(ToLongFunction<T> toLong, LongFunction<T> fromLong, long min, long max) implements SettingEditor<T> {
        @Override
        public T decode(long pick) {
            // With min 1 and max 64, pick 100 becomes 64 and pick -5 becomes 1 before fromLong
            // runs.
            return fromLong.apply(Math.max(min, Math.min(max, pick)));
        }
    }
}
