/*
 * When register is called, it adds the category editor panel to StorageSidePanels under the
 * CATEGORY_EDITOR id, so lookups by that id find it.
 */
package com.ixvovia.beyonddimensions.client.init

import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanels
import com.ixvovia.beyonddimensions.client.ui.storage.CategoryEditorSidePanel
import kotlin.jvm.JvmStatic

/** Registers BD's built-in Storage panels. */
object BDSidePanels {
    @JvmStatic
    fun register() {
        StorageSidePanels.register(
            StorageSidePanels.CATEGORY_EDITOR,
            CategoryEditorSidePanel,
        )
    }
}
