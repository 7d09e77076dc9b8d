/*
 * Registers the four built-in workbench UIs (crafting, anvil, smithing and stonecutter) in
 * StorageWorkbenches under their matching ids. Call register only once:
 * StorageWorkbenches.register throws on a duplicate id, so a second call fails at the crafting
 * entry.
 */
package com.ixvovia.beyonddimensions.client.init

import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenches
import com.ixvovia.beyonddimensions.client.ui.storage.AnvilWorkbench
import com.ixvovia.beyonddimensions.client.ui.storage.CraftingWorkbench
import com.ixvovia.beyonddimensions.client.ui.storage.SmithingWorkbench
import com.ixvovia.beyonddimensions.client.ui.storage.StonecutterWorkbench
import kotlin.jvm.JvmStatic

/** Registers BD's built-in Storage workbench UIs. */
object BDWorkbenches {
    @JvmStatic
    fun register() {
        StorageWorkbenches.register(StorageWorkbenches.CRAFTING, CraftingWorkbench)
        StorageWorkbenches.register(StorageWorkbenches.ANVIL, AnvilWorkbench)
        StorageWorkbenches.register(StorageWorkbenches.SMITHING, SmithingWorkbench)
        StorageWorkbenches.register(StorageWorkbenches.STONECUTTER, StonecutterWorkbench)
    }
}
