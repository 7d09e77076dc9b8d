/*
 * Given to panel content: shown state, menu slots, the game thread, and calls to open, close or
 * request closing.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.GameThread
import net.minecraft.resources.ResourceLocation

interface StorageSidePanelScope {
    val shown: Boolean
    val slots: ComposeMenuSlots<*>
    val gameThread: GameThread

    fun openPanel(id: ResourceLocation)
    fun closePanel()
    fun requestClose()
}
