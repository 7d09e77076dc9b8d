/*
 * Adds the interface screen's slot-count label to the shared machine strings.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.machine.MachineText

class InterfaceText(title: String) : MachineText(title) {
    val slots = tr("ui.beyonddimensions.interface.slots")
}
