/*
 * Test implementations of the terminal's page, workbench and side-panel extension points.
 * Constructor values pass straight through: title feeds the tab or header text, applies is
 * returned unchanged from appliesTo, and width is the panel's requested width. Each has a fixed
 * body text so tests can find it in the node tree.
 */
package com.ixvovia.beyonddimensions.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixvovia.beyonddimensions.api.ui.page.BdPage
import com.ixvovia.beyonddimensions.api.ui.page.BdPageContext
import com.ixvovia.beyonddimensions.api.ui.page.BdPageScope
import com.ixvovia.beyonddimensions.api.ui.storage.*
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import dev.compixel.ui.ore.display.OreText
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu

// What another mod would add; each shows one line, [body].

class TestPage(private val title: String, private val body: String, private val applies: Boolean) : BdPage<AbstractContainerMenu> {
    override val icon = BdIcons.info
    /**
     * Ignores the context; UiKitTest registers one with false to show a page whose predicate
     * passes can still stay hidden.
     */
    override fun appliesTo(context: BdPageContext<AbstractContainerMenu>) = applies
    override fun title(context: BdPageContext<AbstractContainerMenu>): Component = Component.literal(title)

    @Composable
    override fun ColumnScope.Content(context: BdPageContext<AbstractContainerMenu>, scope: BdPageScope) = OreText(body)
}

class TestWorkbench(private val title: String, private val body: String) : StorageWorkbench {
    override fun title(context: StorageWorkbenchContext): Component = Component.literal(title)
    /**
     * A fixed 100 by 20 size for any context.
     */
    override fun size(context: StorageWorkbenchContext) = StorageWorkbenchSize(100, 20)

    @Composable
    override fun Content(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) = OreText(body)
}

class TestSidePanel(private val body: String, private val width: Int) : StorageSidePanel {
    /**
     * Returned as given; the side-panel test shows 300 being laid out at 220.
     */
    override fun width(context: StorageSidePanelContext) = width

    @Composable
    override fun ColumnScope.Content(context: StorageSidePanelContext, scope: StorageSidePanelScope) = OreText(body, Modifier.fillMaxWidth())
}
