/*
 * Builds the side panels that apply to one storage menu screen and tracks which one, if any, is
 * open. The constructor asks each registered panel whether it applies and keeps it with a clamped
 * width. open, close and closeOnScreenClosed then switch the single active panel and call the
 * panels' onClose and onOpen hooks. Content draws a kept panel with a scope whose open and close
 * requests are posted to the game thread.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

import com.mojang.logging.LogUtils
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanel
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanelScope
import com.ixvovia.beyonddimensions.api.ui.storage.StorageSidePanels
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu

import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.GameThread

import net.minecraft.client.gui.screens.Screen
import net.minecraft.resources.ResourceLocation

import org.slf4j.Logger

class StorageSidePanelHost(
    menu: DimensionsNetMenu,
    screen: Screen,
    private val slots: ComposeMenuSlots<*>,
    private val gameThread: GameThread,
    private val requestClose: () -> Unit,
    private val onPanelChanged: () -> Unit,
) {
    /**
     * Holds only panels whose appliesTo returned true, so open and Content ignore any other id.
     */
    private val mounted = linkedMapOf<ResourceLocation, Mounted>()
    private var active: Mounted? = null
    /**
     * Goes up on every successful open, even a repeat of the active panel, so readers of
     * activeState can tell a repeated open from no change; closing leaves it as is.
     */
    private var openSerial = 0L

    init {
        for ((id, panel) in StorageSidePanels.all()) {
            // Each panel gets its own context built from the same menu, screen and requestClose.
            val context = StorageSidePanelContext(id, menu, screen, requestClose)
            if (panel.appliesTo(context)) {
                val requested = panel.width(context)
                // Panel widths are clamped to 80..220 dp.
                val width = requested.coerceIn(StorageSidePanels.MIN_WIDTH, StorageSidePanels.MAX_WIDTH)
                // Warns only when clamping changed the value, such as a request below the minimum.
                if (requested != width) {
                    logger.warn(
                        "Storage side panel {} requested width {} dp, clamped to {}..{} ({} dp)",
                        id,
                        requested,
                        StorageSidePanels.MIN_WIDTH,
                        StorageSidePanels.MAX_WIDTH,
                        width,
                    )
                }
                mounted[id] = Mounted(id, panel, context, width)
            }
        }
    }

    val activeId: ResourceLocation? get() = active?.id

    /** Width of the active panel plus 15, or 0 when no panel is open. */
    val activeTotalWidth: Int get() = active?.let { 15 + it.width } ?: 0

    fun activeState(): ActiveSidePanel? = active?.let {
        ActiveSidePanel(it.id, it.width, 15 + it.width, openSerial)
    }

    fun open(id: ResourceLocation): Boolean {
        val target = mounted[id] ?: return false
        val previous = active
        if (previous === target) {
            // Re-opening the active panel only advances the serial.
            openSerial++
            return true
        }
        // The new active panel and serial are set before the old panel's onClose and the new
        // panel's onOpen run, so both hooks see the new state; onPanelChanged comes last.
        active = target
        openSerial++
        previous?.let { it.panel.onClose(it.context) }
        target.panel.onOpen(target.context)
        onPanelChanged()
        return true
    }

    fun close() {
        val previous = active ?: return
        active = null
        previous.panel.onClose(previous.context)
        onPanelChanged()
    }

    /**
     * Unlike close, this skips onPanelChanged, so nothing is notified while the screen goes away.
     */
    fun closeOnScreenClosed() {
        val previous = active ?: return
        active = null
        previous.panel.onClose(previous.context)
    }

    @Composable
    fun ColumnScope.Content(id: ResourceLocation, shown: Boolean) {
        val entry = mounted[id] ?: return
        // The scope is rebuilt only when shown changes, because shown is stored as a fixed value.
        val scope = remember(shown) {
            object : StorageSidePanelScope {
                override val shown: Boolean = shown
                override val slots: ComposeMenuSlots<*> get() = this@StorageSidePanelHost.slots
                override val gameThread: GameThread get() = this@StorageSidePanelHost.gameThread
                override fun openPanel(id: ResourceLocation) {
                    // Posting runs the switch and its onPanelChanged call on the game thread after
                    // composition, not inside it.
                    gameThread.post { this@StorageSidePanelHost.open(id) }
                }
                override fun closePanel() {
                    gameThread.post { this@StorageSidePanelHost.close() }
                }
                override fun requestClose() {
                    this@StorageSidePanelHost.requestClose()
                }
            }
        }
        // Keying by id keeps remembered state from one panel from carrying over to another.
        key(id) {
            with(entry.panel) { Content(entry.context, scope) }
        }
    }

    private class Mounted(
        val id: ResourceLocation,
        val panel: StorageSidePanel,
        val context: StorageSidePanelContext,
        val width: Int,
    )

    private companion object {
        val logger: Logger = LogUtils.getLogger()
    }
}
