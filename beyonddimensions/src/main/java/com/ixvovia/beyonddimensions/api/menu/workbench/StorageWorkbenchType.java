package com.ixvovia.beyonddimensions.api.menu.workbench;

import com.ixvovia.beyonddimensions.api.menu.widget.MenuWidget;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * One workbench the dimensions net can open as a window.
 *
 * <p>{@link #isAvailable} decides whether the type is usable for a player, and {@link #createWidget} builds the workbench.
 */
public interface StorageWorkbenchType {
    /**
     * A type with no behavior beyond drawing its workbench through {@code widget}.
     */
    static StorageWorkbenchType of(Function<DimensionsNetMenu, ? extends MenuWidget> widget) {
        // Only createWidget is overridden, so a type made here is available to every player.
        return new StorageWorkbenchType() {
            @Override
            public MenuWidget createWidget(DimensionsNetMenu menu) {
                return widget.apply(menu);
            }
        };
    }

    /**
     * Whether this workbench can be opened for {@code player}. Available everywhere by default.
     */
    default boolean isAvailable(ServerPlayer player) {
        // Returning false leaves this id out of StorageWorkbenchTypes.availableFor.
        return true;
    }

    /**
     * This workbench's widget, or {@code null} when the type has none.
     */
    @Nullable
    default MenuWidget createWidget(DimensionsNetMenu menu) {
        return null;
    }
}
