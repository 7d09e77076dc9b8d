/*
 * Describes the built-in crafting workbench: a three-column crafting grid, an arrow and a result
 * slot, with action buttons shown alongside. Content reads the grid's slot range and the result
 * slot from the menu once for each context, and passes them to the shared slot grid and result
 * slot. Actions reads the matching recipes through gameState, and both recipe selection and
 * clearing are posted to the game thread instead of running during composition.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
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
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotGrid
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.integration.ModPresence
import com.ixvovia.beyonddimensions.integration.module.polymorph.ComposeRecipeChoices

import dev.compixel.host.gameState

import java.util.Optional

import net.minecraft.network.chat.Component

/**
 * Built-in crafting workbench: the crafting grid (three columns), an arrow and the result slot.
 */
internal object CraftingWorkbench : StorageWorkbench {
    override fun title(context: StorageWorkbenchContext): Component =
        Component.translatable("ui.beyonddimensions.storage.workbench.crafting")

    override fun size(context: StorageWorkbenchContext) = StorageWorkbenchSize(173, 55)

    // Only present when Polymorph is loaded, otherwise null. Reading goes through [gameState],
    // selecting is posted to the game thread.
    private fun recipeChoices(context: StorageWorkbenchContext): ComposeRecipeChoices? = context.remember("recipe_choices") {
        // The Polymorph check runs inside the remembered factory. An empty Optional stands for its
        // absence, and orElse turns that back into null for callers.
        Optional.ofNullable(if (ModPresence.isLoaded("polymorph")) ComposeRecipeChoices() else null)
    }.orElse(null)

    @Composable
    override fun Actions(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {
        // The outer Compose remember, keyed on context, avoids repeating the context.remember
        // lookup on every recomposition.
        val clearLabel = remember(context) { context.remember("clear") { WorkbenchClearText() } }
        val recipeLabel = remember(context) { context.remember("recipe_label") { tr("ui.beyonddimensions.crafting.recipe") } }
        // Without Polymorph this yields an empty list, so the chooser below is never shown.
        val recipes by gameState(context) { recipeChoices(context)?.snapshot(context.menu) ?: emptyList() }
        // One matching recipe gives a size of 1, which leaves nothing to choose, so the chooser
        // and its spacer are skipped.
        if (recipes.size > 1) {
            val select = remember(scope, context) {
                { id: String -> scope.gameThread.post { recipeChoices(context)?.select(context.menu, id) } }
            }
            RecipeChooser(recipes, recipeLabel, select)
            Spacer(Modifier.width(4.dp))
        }
        val clear = remember(scope, context) {
            { toStorage: Boolean -> scope.gameThread.post { context.clearItems(toStorage) } }
        }
        WorkbenchClearButtons(clearLabel, clear)
    }

    @Composable
    override fun Content(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {
        val (grid, result) = remember(context) {
            val crafting = context.menu.crafting()
            (crafting.gridStart() until crafting.gridEnd()).toList() to crafting.resultSlot()
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.bdSlotFrame(Bd.colors)) {
                BdSlotGrid(scope.slots, slots = grid, columns = 3)
            }
            Arrow()
            ResultSlot(scope, result)
        }
    }
}
