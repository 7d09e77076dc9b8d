package com.ixvovia.beyonddimensions.storage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanel
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelScope
import dev.compixel.ui.ore.display.OreText

/** A side panel asking for [width] dp, showing [label] across the width it gets. */
class TestPanel(private val width: Int, private val label: String) : StorageSidePanel {
    override fun width(context: StorageSidePanelContext) = width

    @Composable
    override fun ColumnScope.Content(context: StorageSidePanelContext, scope: StorageSidePanelScope) = OreText(label, Modifier.fillMaxWidth())
}
