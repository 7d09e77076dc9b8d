/*
 * Common view of a machine's state: its settings, its marked stacks, and lock and validity checks.
 * It also provides the default filter passes(), which combines the fuzzy setting with the marks.
 */
package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;

import net.minecraft.world.entity.player.Player;

public interface MachineHolder {
    MachineSettings settings();

    <T> void setSetting(MachineSetting<T> setting, T value);

    StackHandler marks();

    boolean isLocked(Player player);

    boolean stillValid(Player player);

    /** All pass when nothing is marked; with FUZZY on a mark matches whatever the components. */
    default boolean passes(IStackKey<?> key) {
        // The fuzzy mode is read fresh on each call. For HeldMachine, that means re-reading the
        // stack's data.
        boolean fuzzy = settings().get(BDMachineSettings.FUZZY.get()) == FuzzyMode.ENABLE;
        boolean marked = false;
        // Take marks [empty, A, empty]. Key A matches at slot 1 and returns true. Key B finishes
        // the loop with marked set and returns false. If every slot is empty, marked stays false
        // and the result is true. Empty marks are never compared.
        for (int i = 0; i < marks().getSlots(); i++) {
            IStackKey<?> mark = marks().getStackBySlot(i).key();
            marked |= !mark.isEmpty();
            if (!mark.isEmpty() && (fuzzy ? mark.fuzzyEquals(key) : mark.equals(key))) {
                return true;
            }
        }
        return !marked;
    }
}
