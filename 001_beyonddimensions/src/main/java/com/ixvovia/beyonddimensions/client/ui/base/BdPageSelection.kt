package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.*
import net.minecraft.network.chat.Component

/** The translated text of [key], formatted with [args]. */
fun tr(key: String, vararg args: Any): String = Component.translatable(key, *args).string

/** Which page of a tabbed window shows: "main" (the start), "settings" or an injected page's id. */
@Stable
class BdPageSelection {
    var current: String by mutableStateOf("main")
        private set
    val main: Boolean get() = current == "main"
    val settings: Boolean get() = current == "settings"

    fun open(id: String) {
        current = id
    }
}

@Composable
fun rememberPageSelection(): BdPageSelection = remember { BdPageSelection() }

/** The rail tabs of the pages other mods add to this screen. */
@Composable
fun InjectedTabs(pages: BdPageHost<*>, selection: BdPageSelection) = pages.Tabs(selection)

/** The pages other mods add to this screen; only the selected one shows. */
@Composable
fun BoxScope.InjectedPages(pages: BdPageHost<*>, selection: BdPageSelection) = with(pages) { Pages(selection) }
