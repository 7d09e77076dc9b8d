package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanel
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelScope
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanels

import dev.compixel.host.gameState

/**
 * Side panel for editing a storage slot's item categories.
 *
 * The editor state and text come from the [StorageScreen]; callbacks are posted to the
 * game thread and run against the screen's controller.
 */
internal object CategoryEditorSidePanel : StorageSidePanel {

    override fun width(context: StorageSidePanelContext): Int = StorageSidePanels.DEFAULT_WIDTH

    /** Tells the screen that the category editor panel was closed. */
    override fun onClose(context: StorageSidePanelContext) {
        (context.screen as? StorageScreen)?.onCategoryEditorPanelClosed()
    }

    @Composable
    override fun ColumnScope.Content(
        context: StorageSidePanelContext,
        scope: StorageSidePanelScope,
    ) {
        // Hosted by anything other than a StorageScreen, the panel renders nothing.
        val screen = context.screen as? StorageScreen ?: return
        val controller = screen.controller
        val text = screen.layout.text
        val currentEditor by gameState { controller.editorState() }
        // Keeps the last non-null editor so the panel still has content after the state clears.
        val lastEditor = remember { arrayOfNulls<CategoryEditor>(1) }.apply {
            currentEditor?.let { this[0] = it }
        }[0] ?: return

        // Keyed on the editor's index so opening another slot rebuilds the panel's remembered
        // state instead of carrying over the previous slot's.
        key(lastEditor.index) {
            // The last argument turns false once the editor state clears, while the kept editor is
            // still drawn.
            CategoryEditorPanel(
                lastEditor,
                { block -> scope.gameThread.post { block(controller) } },
                text,
                scope.shown && currentEditor != null,
            )
        }
    }
}
