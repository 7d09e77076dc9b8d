package com.ixvovia.beyonddimensions.api.menu.widget;

import java.util.List;

import net.minecraft.world.inventory.Slot;

/**
 * A widget that can craft repeatedly in one batch.
 */
public interface BatchCraftWidget extends ClearableWidget {
    /**
     * Whether the slot at {@code index} is a result slot of this widget.
     */
    boolean isResultSlot(int index);

    /**
     * The slots a recipe's ingredients are placed into.
     */
    List<Slot> inputSlots();

    /**
     * Runs one batch of crafts.
     */
    default void craftBatch(Runnable crafts) {
        // By default the batch just runs with nothing around it. An override can wrap every craft
        // of the batch in one setup and teardown.
        crafts.run();
    }
}
