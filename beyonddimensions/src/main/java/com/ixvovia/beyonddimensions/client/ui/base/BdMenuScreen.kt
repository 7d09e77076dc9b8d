package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.client.ui.theme.BdDesign
import dev.compixel.forge.ComposeMenuScreen
import dev.compixel.forge.item.NativeItemOptions
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu

/**
 * Shared Compose base for non-inventory BD screens with the same page host as
 * [BdInventoryScreen], but without BD's inventory slot wrapper.
 */
abstract class BdMenuScreen<M : AbstractContainerMenu>(menu: M, title: Component) :
    ComposeMenuScreen<M>(
        menu,
        title,
        nativeItems = NativeItemOptions(renderSize = 256, atlasSize = 512),
        design = BdDesign,
    ) {
    /**
     * Passes null where BdInventoryScreen passes its slot inventory, since this base has no BD
     * slot wrapper; close requests from pages call onClose().
     */
    protected val pages: BdPageHost<M> = BdPageHost(container, this, null, gameThread) { onClose() }
}
