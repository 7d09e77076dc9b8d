/*
 * Builds the stonecutter panel of the storage workbench: an input slot, a scrollable grid of
 * recipe choices and a result slot. Content reads the menu's StonecutterWidget once for the two
 * slot indices, and through gameState for the recipe list and the selected index. A click on a
 * recipe cell posts work to the game thread, which selects the recipe on the local widget and then
 * sends a SELECT request. Recipe options are cached in context-scoped storage keyed by recipe id,
 * so each result icon is built once per id. Actions wires the clear buttons, which also run on the
 * game thread.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbench
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchScope
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchSize
import com.ixvovia.beyonddimensions.api.ui.storage.WorkbenchClearButtons
import com.ixvovia.beyonddimensions.api.ui.storage.WorkbenchClearText
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollbar
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.kit.bdWheelStep
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.common.menu.widget.StonecutterWidget
import dev.compixel.forge.item.ItemIcon
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.world.item.crafting.StonecutterRecipe

/** Stonecutter workbench: input/result slots + a 4-column x 3-row scrollable recipe list. */
object StonecutterWorkbench : StorageWorkbench {
    /**
     * COLUMNS sets the grid width and also how recipe indices are chunked into rows.
     */
    private const val COLUMNS = 4
    private const val ROWS = 3

    override fun title(context: StorageWorkbenchContext): Component =
        Component.translatable("block.minecraft.stonecutter")

    /**
     * The height of 55 matches the fixed height that Content gives the recipe box and the
     * scrollbar.
     */
    override fun size(context: StorageWorkbenchContext): StorageWorkbenchSize = StorageWorkbenchSize(149, 55)

    @Composable
    override fun Actions(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {
        // The clear-text state lives in the context under "clear", so it outlives this composable,
        // and remember only skips the lookup on recomposition.
        val clear = remember(context) { context.remember("clear") { WorkbenchClearText() } }
        // toStorage is passed straight to clearItems, which runs on the game thread rather than
        // the UI thread.
        WorkbenchClearButtons(clear, remember(scope, context) {
            { toStorage: Boolean ->
                scope.gameThread.post { context.clearItems(toStorage) }
            }
        })
    }

    @Composable
    override fun Content(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {
        val colors = Bd.colors
        // The slot indices are resolved once per context, and checkNotNull throws
        // IllegalStateException if the menu has no StonecutterWidget.
        val (inputSlot, resultSlot) = remember(context) {
            val stonecutter = checkNotNull(context.menu.widget(StonecutterWidget::class.java))
            stonecutter.inputStart() to stonecutter.resultSlot()
        }
        val recipes by gameState(context) {
            val stonecutter = checkNotNull(context.menu.widget(StonecutterWidget::class.java))
            val registryAccess = context.player.level().registryAccess()
            // Recipe options are cached per recipe id across recompositions
            val cache = context.remember("options") { HashMap<Any, RecipeOption>() }
            stonecutter.recipes().map { holder ->
                cache.getOrPut(holder.id()) {
                    // The cast assumes that every holder wraps a StonecutterRecipe, and any other
                    // type throws ClassCastException.
                    val result = (holder.value() as StonecutterRecipe).getResultItem(registryAccess)
                    RecipeOption(ItemIcon.snapshot(result), result.hoverName.string)
                }
            }
        }
        val selected by gameState(context) {
            checkNotNull(context.menu.widget(StonecutterWidget::class.java)).selected()
        }
        val height = 55.dp

        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.bdSlotFrame(colors)) { BdSlot(scope.slots, inputSlot) }
            Spacer(Modifier.width(5.dp))
            // Keying on recipes resets the scroll to the top whenever a new list arrives.
            val scrollState = remember(recipes) { ScrollState(0) }
            Box(
                Modifier
                    .size(18.dp * COLUMNS + 1.dp, height)
                    .bdSlotFrame(colors)
                    .bdWheelStep(scrollState, 18.dp),
            ) {
                Column(Modifier.verticalScroll(scrollState)) {
                    // Indices are grouped four at a time, so 10 recipes give the rows 0–3, 4–7 and
                    // 8–9. The index is kept because both the click and the highlight work by
                    // position.
                    recipes.indices.chunked(COLUMNS).forEach { rowIndexes ->
                        Row(verticalAlignment = Alignment.Top) {
                            rowIndexes.forEach { index ->
                                val recipe = recipes[index]
                                // The widget is looked up again on the game thread, and the click
                                // does nothing if the widget is gone by then.
                                val onClick = remember(scope, context, index) {
                                    {
                                        scope.gameThread.post {
                                            val stonecutter = context.menu.widget(StonecutterWidget::class.java)
                                                ?: return@post
                                            // The local widget is updated first, and then the same
                                            // index is sent with the SELECT request.
                                            stonecutter.select(context.player, index)
                                            context.request(StonecutterWidget.SELECT, index)
                                        }
                                    }
                                }
                                RecipeCell(recipe, index == selected, onClick)
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.width(2.dp))
            // The scrollbar shares scrollState with the grid, so it tracks wheel and drag
            // scrolling.
            BdScrollbar(scrollState, Modifier.width(7.dp).height(height))
            Arrow()
            ResultSlot(scope, resultSlot)
        }
    }
}
