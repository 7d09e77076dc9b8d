/*
 * Builds the smithing table panel for the storage UI: a fixed-size title, clear buttons, and a
 * framed row of input slots followed by an arrow and the result slot. Content resolves the input
 * and result slot indices from the menu's SmithingWidget once per context. A game-state block then
 * recomputes each input's hint icon from the template in the first input and the world time. Built
 * icons are cached by identifier in context storage and reused.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbench
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchScope
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchSize
import com.ixvovia.beyonddimensions.api.ui.storage.WorkbenchClearButtons
import com.ixvovia.beyonddimensions.api.ui.storage.WorkbenchClearText
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.common.menu.widget.SmithingWidget
import dev.compixel.forge.item.ItemIcon
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.SmithingTemplateItem

/**
 * The smithing table workbench: the smithing inputs followed by an arrow and
 * the result slot, with cycling empty-slot hints taken from the template.
 */
object SmithingWorkbench : StorageWorkbench {
    /** The translated smithing table title. */
    override fun title(context: StorageWorkbenchContext): Component =
        Component.translatable("block.minecraft.smithing_table")

    /**
     * Fixed panel dimensions; the context is not consulted.
     */
    override fun size(context: StorageWorkbenchContext) = StorageWorkbenchSize(98, 22)

    @Composable
    override fun Actions(
        context: StorageWorkbenchContext,
        scope: StorageWorkbenchScope,
    ) {
        // The clear-text state lives in context storage under a key, and remember(context)
        // rebuilds the lookup only when the context changes.
        val clear = remember(context) { context.remember("clear") { WorkbenchClearText() } }
        // The toStorage flag from the pressed button is passed unchanged to clearItems.
        WorkbenchClearButtons(clear) { toStorage ->
            // Clearing runs on the game thread.
            scope.gameThread.post { context.clearItems(toStorage) }
        }
    }

    @Composable
    override fun Content(
        context: StorageWorkbenchContext,
        scope: StorageWorkbenchScope,
    ) {
        val (inputs, result) =
            remember(context) {
                // Throws if the menu has no SmithingWidget; inputs are the slots from inputStart
                // up to, but not including, resultSlot, e.g. start 0 and result 3 give 0, 1, 2.
                val widget = checkNotNull(context.menu.widget(SmithingWidget::class.java))
                (widget.inputStart() until widget.resultSlot()).toList() to widget.resultSlot()
            }

        // Empty-slot hint icon for each input, cycling every 30 game ticks;
        // null when the input has no hints or already holds an item.
        val underlays by gameState(context) {
            val menuSlots = context.menu.slots
            // Base and additional hints come only from a SmithingTemplateItem in the first input;
            // anything else gives empty lists and no underlay there.
            val smithing = menuSlots[inputs.first()].item.item as? SmithingTemplateItem
            // List position matches input index: template hints, then base, then additional.
            val frames =
                listOf(
                    TEMPLATE_UNDERLAYS,
                    smithing?.baseSlotEmptyIcons ?: emptyList(),
                    smithing?.additionalSlotEmptyIcons ?: emptyList(),
                )
            // Integer division makes the frame counter advance once per UNDERLAY_TICKS of world
            // time.
            val tick = (context.player.level().gameTime / UNDERLAY_TICKS).toInt()
            val cache = context.remember("underlays") { HashMap<ResourceLocation, ItemIcon>() }
            inputs.mapIndexed { i, s ->
                val icons = frames[i]
                if (icons.isEmpty() || menuSlots[s].hasItem()) {
                    null
                } else {
                    // floorMod keeps the index in range, e.g. tick 7 with three icons picks index
                    // 1.
                    val id = icons[Math.floorMod(tick, icons.size)]
                    // Each identifier's icon is built once and reused on later ticks.
                    cache.getOrPut(id) { underlayIcon(id) }
                }
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.bdSlotFrame(Bd.colors),
                contentAlignment = Alignment.TopStart,
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    // underlays is indexed in step with inputs, so each slot gets its own hint.
                    inputs.forEachIndexed { i, slot ->
                        BdSlot(scope.slots, slot, underlay = underlays[i])
                    }
                }
            }
            // The arrow and result slot sit outside the framed box, right of the inputs.
            Arrow()
            ResultSlot(scope, result)
        }
    }
}
