package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import com.mojang.logging.LogUtils
import com.ixvovia.beyonddimensions.api.menu.widget.ClearableWidget
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbench
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchScope
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenches
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.GameThread
import net.minecraft.client.gui.screens.Screen
import org.slf4j.Logger

/**
 * The client-side host of a menu's storage workbenches.
 *
 * Resolves the workbench ids the menu declares against the [client registry][StorageWorkbenches],
 * collects each one's title and frame size, and composes the [Composable] actions and contents of
 * a workbench by its id. Ids with no UI registered on the client are left out.
 */
internal class StorageWorkbenchHost(
    menu: DimensionsNetMenu,
    screen: Screen,
    private val slots: ComposeMenuSlots<*>,
    private val gameThread: GameThread,
    private val requestClose: () -> Unit,
) {
    /** The registered workbenches, in the menu's order. */
    val info: List<WorkbenchInfo>

    /**
     * The frame every workbench body shares: the largest size the workbenches declare, each
     * dimension capped at 173x76.
     */
    val contentWidth: Int
    val contentHeight: Int

    /** The mounted workbenches, keyed by their id. */
    private val mounted = LinkedHashMap<String, Mounted>()

    /**
     * One scope serves every workbench and reads the host's fields on each access.
     */
    private val scope = object : StorageWorkbenchScope {
        override val slots: ComposeMenuSlots<*> get() = this@StorageWorkbenchHost.slots
        override val gameThread: GameThread get() = this@StorageWorkbenchHost.gameThread
        override fun requestClose() = this@StorageWorkbenchHost.requestClose()
    }

    init {
        // With no registered workbenches both stay 0, so the frame is 0x0.
        var width = 0
        var height = 0
        // A workbench holds items when the network widget its id carries is clearable.
        info = menu.workbenches().mapNotNull { id ->
            val workbench = StorageWorkbenches[id]
            if (workbench == null) {
                logger.warn("Storage workbench {} has no UI registered on the client; it is left out", id)
                return@mapNotNull null
            }
            // One context per workbench, shared by size, title and later composition.
            val context = StorageWorkbenchContext(id, menu, screen, requestClose)
            val key = id.toString()
            val size = workbench.size(context)
            if (size.width > StorageWorkbenches.MAX_WIDTH || size.height > StorageWorkbenches.MAX_HEIGHT) {
                logger.warn(
                    "Storage workbench {} is {}x{}, larger than {}x{}; it is clipped",
                    key, size.width, size.height, StorageWorkbenches.MAX_WIDTH, StorageWorkbenches.MAX_HEIGHT,
                )
            }
            // Each dimension is capped separately before taking the maximum, so 200x40 and 100x90
            // give a 173x76 frame, and 120x50 and 90x60 give 120x60.
            width = maxOf(width, size.width.coerceAtMost(StorageWorkbenches.MAX_WIDTH))
            height = maxOf(height, size.height.coerceAtMost(StorageWorkbenches.MAX_HEIGHT))
            // A repeated id replaces the earlier Mounted here but keeps its first position, while
            // info still lists it twice.
            mounted[key] = Mounted(workbench, context)
            val holdsItems = menu.workbenchWidget(id) is ClearableWidget
            // The title is read once here, so info does not follow later title changes.
            WorkbenchInfo(key, workbench.title(context).string, holdsItems)
        }
        contentWidth = width
        contentHeight = height
    }

    /**
     * True when no declared id had a client UI.
     */
    val isEmpty: Boolean get() = mounted.isEmpty()

    /**
     * The id of the workbench actually drawn for [id] - which is [id] when it is mounted here,
     * otherwise the first mounted workbench, or an empty string when there is none.
     */
    fun resolve(id: String): String =
        if (id in mounted) id else mounted.keys.firstOrNull().orEmpty()

    /** Composes the actions of the workbench with the given id, if one is mounted. */
    @Composable
    fun Actions(id: String) {
        // Keying by id gives each workbench its own composition group, so switching ids discards
        // the previous workbench's remembered state instead of reusing it.
        key(id) {
            mounted[id]?.let { it.workbench.Actions(it.context, scope) }
        }
    }

    /** Composes the contents of the workbench with the given id, if one is mounted. */
    @Composable
    fun Content(id: String) {
        key(id) {
            mounted[id]?.let { it.workbench.Content(it.context, scope) }
        }
    }

    private class Mounted(val workbench: StorageWorkbench, val context: StorageWorkbenchContext)

    private companion object {
        val logger: Logger = LogUtils.getLogger()
    }
}
