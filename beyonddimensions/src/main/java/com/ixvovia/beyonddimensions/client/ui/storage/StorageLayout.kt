/*
 * Computes per-screen values once at construction from the menu, the client config and the
 * workbench host: slot indices, the terminal icon, switcher visibility and shared text.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import com.ixvovia.beyonddimensions.config.ClientConfigRuntime

import dev.compixel.forge.item.ItemIcon

import net.minecraft.world.item.ItemStack

internal class StorageLayout(menu: DimensionsNetMenu, workbenches: StorageWorkbenchHost) {
    val storageStart = menu.storageStartIndex
    /**
     * The end is exclusive, so start 36 and end 72 give slots 36 to 71.
     */
    val playerSlots = (menu.inventoryStartIndex until menu.inventoryEndIndex).toList()

    val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_TERMINAL_BLOCK.get()))
    val showSwitcher = !ClientConfigRuntime.disableMultiNetworkSwitching

    val workbenches = workbenches.info
    val text = StorageText()
}
