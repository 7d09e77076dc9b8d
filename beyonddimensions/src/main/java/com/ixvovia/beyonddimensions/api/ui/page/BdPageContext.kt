/*
 * Gives a page its menu and screen. requestClose runs the close action passed in at construction.
 */
package com.ixvovia.beyonddimensions.api.ui.page

import net.minecraft.client.gui.screens.Screen
import net.minecraft.world.inventory.AbstractContainerMenu

class BdPageContext<M : AbstractContainerMenu> internal constructor(
    val menu: M,
    val screen: Screen,
    private val close: () -> Unit,
) {
    fun requestClose() = close()
}
