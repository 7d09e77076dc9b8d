/*
 * Keeps the page a tabbed screen shows as Compose state, so a composable that reads current, main
 * or settings recomposes after open. The selection is handed to a BdPageHost, which draws its tabs
 * and pages from it.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.*
import net.minecraft.network.chat.Component

fun tr(key: String, vararg args: Any): String = Component.translatable(key, *args).string

/** The page shown: "main" (the start), "settings" or an injected page's id. */
@Stable
class BdPageSelection {
    var current: String by mutableStateOf("main")
        private set
    val main: Boolean get() = current == "main"
    val settings: Boolean get() = current == "settings"

    /**
     * Any id is accepted; an unknown one leaves main and settings both false.
     */
    fun open(id: String) {
        current = id
    }
}

@Composable
fun rememberPageSelection(): BdPageSelection = remember { BdPageSelection() }

@Composable
fun InjectedTabs(pages: BdPageHost<*>, selection: BdPageSelection) = pages.Tabs(selection)

@Composable
fun BoxScope.InjectedPages(pages: BdPageHost<*>, selection: BdPageSelection) = with(pages) { Pages(selection) }
