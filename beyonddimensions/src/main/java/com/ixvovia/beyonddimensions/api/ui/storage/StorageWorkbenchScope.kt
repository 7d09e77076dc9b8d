/*
 * Given to workbench content: menu slots, the game thread and a close request.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.GameThread

interface StorageWorkbenchScope {
    val slots: ComposeMenuSlots<*>
    val gameThread: GameThread

    fun requestClose()
}
