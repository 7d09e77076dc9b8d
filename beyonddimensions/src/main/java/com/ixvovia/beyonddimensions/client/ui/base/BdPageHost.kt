package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ixvovia.beyonddimensions.api.ui.page.BdPage
import com.ixvovia.beyonddimensions.api.ui.page.BdPageContext
import com.ixvovia.beyonddimensions.api.ui.page.BdPageScope
import com.ixvovia.beyonddimensions.api.ui.page.BdPageSize
import com.ixvovia.beyonddimensions.api.ui.page.BdPages
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.GameThread
import net.minecraft.client.gui.screens.Screen
import net.minecraft.world.inventory.AbstractContainerMenu

/**
 * One container screen's pages, mounted from [BdPages.pagesFor].
 *
 * Pages that don't apply to this screen's context are skipped.
 */
class BdPageHost<M : AbstractContainerMenu>(
    menu: M,
    screen: Screen,
    private val slots: ComposeMenuSlots<*>?,
    private val gameThread: GameThread,
    private val requestClose: () -> Unit,
) {
    private val context = BdPageContext(menu, screen, requestClose)

    /**
     * Built once per host, in the order pagesFor returns. Applicability, titles and sizes are
     * fixed at construction and never re-evaluated.
     */
    private val mounted: List<Mounted> =
        BdPages.pagesFor(menu)
            .mapNotNull { entry ->
                @Suppress("UNCHECKED_CAST")
                val page = entry.page as BdPage<M>
                if (!page.appliesTo(context)) return@mapNotNull null
                Mounted(
                    id = entry.id.toString(),
                    page = page,
                    title = page.title(context).string,
                    size = page.size(context),
                )
            }

    /** True when no page applies to this container. */
    val isEmpty: Boolean get() = mounted.isEmpty()

    /** The icon rail: one tab per applicable page, driven by [selection]. */
    @Composable
    internal fun Tabs(selection: BdPageSelection) {
        mounted.forEach { page ->
            // Rebuilt only when the selection or the page changes.
            val onClick = remember(selection, page) { { selection.open(page.id) } }
            BdRailTab(
                label = page.title,
                icon = page.page.icon,
                selected = selection.current == page.id,
                onClick = onClick,
            )
        }
    }

    /** Mounts every applicable page into this box; only the [selection]'s current one shows. */
    @Composable
    internal fun BoxScope.Pages(selection: BdPageSelection) {
        mounted.forEach { it.Show(this, selection) }
    }

    private inner class Mounted(
        val id: String,
        val page: BdPage<M>,
        val title: String,
        val size: BdPageSize,
    ) {
        @Composable
        fun Show(box: BoxScope, selection: BdPageSelection) {
            // Ids are compared as strings. Two entries with the same id would both show and both
            // look selected.
            val shown = selection.current == id
            with(box) {
                BdTabPage(shown, size = size) {
                    // Rebuilt only when visibility or the selection changes.
                    val scope = remember(shown, selection) { Scope(shown, selection) }
                    with(page) { Content(context, scope) }
                }
            }
        }

        /** This page's presentation seam, built by the host. */
        private inner class Scope(
            override val shown: Boolean,
            private val selection: BdPageSelection,
        ) : BdPageScope {
            /**
             * Read through to the host on every access rather than copied into the scope.
             */
            override val slots: ComposeMenuSlots<*>? get() = this@BdPageHost.slots
            override val gameThread: GameThread get() = this@BdPageHost.gameThread

            /**
             * The value passed must match a mounted page's id string for that page to become
             * current.
             */
            override fun open(page: String) {
                selection.open(page)
            }

            override fun requestClose() = this@BdPageHost.requestClose()
        }
    }
}
