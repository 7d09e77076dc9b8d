package com.ixvovia.beyonddimensions.api.menu.widget;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * A widget that accepts a recipe and fills its ingredients into its input slots.
 */
public interface RecipeFillWidget {

    /**
     * The slots a recipe may pull ingredients into.
     */
    List<Slot> inputSlots();

    /**
     * keys and amounts are passed as two lists matched by position. recipe may be null.
     */
    boolean fillRecipe(List<IStackKey<?>> keys, List<Long> amounts, boolean searchNet, @Nullable ResourceLocation recipe);
}
