package com.ixvovia.beyonddimensions.api.ui.page

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyph
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu

/** A page another mod adds to the tabbed screens ([BdPages]), tabbed between main and settings. */
interface BdPage<M : AbstractContainerMenu> {
    val icon: BdGlyph

    fun appliesTo(context: BdPageContext<M>): Boolean = true

    fun title(context: BdPageContext<M>): Component

    fun size(context: BdPageContext<M>): BdPageSize = BdPageSize.Default

    /** Stays composed while another page shows, with [BdPageScope.shown] false. */
    @Composable
    fun ColumnScope.Content(context: BdPageContext<M>, scope: BdPageScope)
}
