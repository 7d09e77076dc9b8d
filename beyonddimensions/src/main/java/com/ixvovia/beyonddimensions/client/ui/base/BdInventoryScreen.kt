/*
 * Base for BD inventory screens that routes menu slots through a BdSlotAdapter. The adapter is
 * ticked on each inventory tick and closed along with the menu, and subclasses get a page host
 * whose close action closes the screen.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.client.ui.theme.BdDesign
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu
import dev.compixel.forge.ComposeInventoryScreen
import dev.compixel.forge.item.NativeItemOptions
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.network.chat.Component

/** Shared Compose inventory-screen base with BD's default Design, slot adapter and platform tick hooks. */
abstract class BdInventoryScreen<M : BDBaseMenu>(menu: M, title: Component) : ComposeInventoryScreen<M>(
    menu,
    title,
    ComposeMenuSlots(menu, BdSlotAdapter(menu)),
    NativeItemOptions(renderSize = 512, atlasSize = 512),
    design = BdDesign,
) {
    @Suppress("UNCHECKED_CAST")
    protected val adapter: BdSlotAdapter<M> = inventory.adapter as BdSlotAdapter<M>
    protected val pages: BdPageHost<M> = BdPageHost(container, this, inventory, gameThread) { onClose() }

    override fun inventoryTick() {
        adapter.tick()
    }

    override fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        val typing = hasTextInputFocus
        // If a text field had focus, key codes 32 to 96 report as handled even when super ignored
        // them, so the caller treats typed keys as consumed.
        return super.keyPressed(keyCode, scanCode, modifiers) || (typing && keyCode in 32..96)
    }

    override fun menuClosed() {
        adapter.close()
    }
}
