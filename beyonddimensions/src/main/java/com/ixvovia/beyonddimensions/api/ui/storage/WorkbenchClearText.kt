/*
 * Holds the translated labels for clearing a workbench into storage or into the inventory,
 * resolved when constructed.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import com.ixvovia.beyonddimensions.client.ui.base.tr

class WorkbenchClearText {
    val toStorage: String = tr("ui.beyonddimensions.storage.workbench.clear_to_storage")
    val toInventory: String = tr("ui.beyonddimensions.storage.workbench.clear_to_inventory")
}
