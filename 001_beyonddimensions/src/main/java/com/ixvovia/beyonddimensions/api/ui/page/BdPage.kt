package com.ixvovia.beyonddimensions.api.ui.page

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyph
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu

/**
 * A page another mod adds to BD's tabbed screens ([BdPages]): a rail tab with [icon] and the title as its
 * label, between the main and settings tabs, and a page body.
 */
interface BdPage<M : AbstractContainerMenu> {
    val icon: BdGlyph

    /** False leaves the page out of this screen (by default it shows). */
    fun appliesTo(context: BdPageContext<M>): Boolean = true

    fun title(context: BdPageContext<M>): Component

    fun size(context: BdPageContext<M>): BdPageSize = BdPageSize.Default

    /** The page body, a column; it stays composed while another page shows, with [BdPageScope.shown] false. */
    @Composable
    fun ColumnScope.Content(context: BdPageContext<M>, scope: BdPageScope)
}
