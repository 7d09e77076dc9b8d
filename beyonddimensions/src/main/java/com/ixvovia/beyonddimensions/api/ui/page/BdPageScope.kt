package com.ixvovia.beyonddimensions.api.ui.page

import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.GameThread

/** [slots] is null on screens without slots. */
interface BdPageScope {
    val shown: Boolean
    val slots: ComposeMenuSlots<*>?
    val gameThread: GameThread

    /** [page] is "main", "settings" or a registered page's id as a string. */
    fun open(page: String)
    fun requestClose()
}
