/*
 * Gives the display name for a stack key.
 */
package com.ixvovia.beyonddimensions.api.storage.key;

import net.minecraft.network.chat.Component;

public interface IStackKeyRender {
    Component getDisplayName(IStackKey<?> key);
}
