/*
 * Shared pieces for storage workbench panels: an accent arrow between grids, a framed result slot,
 * a recipe chooser with a popover, recipe list cells, a helper that sends crafting preferences to
 * the menu, and smithing slot ghost icons drawn from block atlas sprites. Every composable reads
 * its colors from Bd.colors when it composes. RecipeChooser and RecipeCell each keep their own
 * remembered hover source, so hover styling is tracked per call site. RecipeChooser keeps its open
 * flag to itself and reports only the chosen id through onChoose.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchScope
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdPopover
import com.ixvovia.beyonddimensions.client.ui.kit.BdTooltip
import com.ixvovia.beyonddimensions.client.ui.kit.bdClickable
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import com.ixvovia.beyonddimensions.config.ClientConfigRuntime
import com.ixvovia.beyonddimensions.integration.module.polymorph.ComposeRecipeChoices

import dev.compixel.forge.drawing.NativeRefresh
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.ui.ore.display.OreText

import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.inventory.InventoryMenu

private const val RESULT_BOX: Int = 22
private const val FRAME: Int = 1
private const val ARROW: Int = 21
private const val CAPTION_HEIGHT: Int = 10

/// Ghost underlays for an empty smithing template slot: the armor-trim
/// template, then the netherite-upgrade one.
internal val TEMPLATE_UNDERLAYS: List<ResourceLocation> = listOf(
    ResourceLocation.withDefaultNamespace("item/empty_slot_smithing_template_armor_trim"),
    ResourceLocation.withDefaultNamespace("item/empty_slot_smithing_template_netherite_upgrade"),
)

internal const val UNDERLAY_TICKS: Int = 30

/// Sends the client's crafting preferences (return to storage, keep grid),
/// read from [ClientConfigRuntime], to the menu.
fun sendWorkbenchPreference(menu: DimensionsNetMenu) {
    // Both config flags are read at the moment of the call and are not observed afterwards, so a
    // later setting change reaches the menu only if this function is called again.
    menu.commands().preference(
        ClientConfigRuntime.craftingReturnToStorage,
        ClientConfigRuntime.craftingKeepGrid,
    )
}

/// The accent arrow between two grids, padded 7 dp on either side.
@Composable
internal fun Arrow() {
    Spacer(Modifier.width(7.dp))
    BdIcon(
        BdIcons.arrowRight,
        tint = Bd.colors.get(BdColors.accent),
    )
    Spacer(Modifier.width(7.dp))
}

/// A result slot: the slot framed in a 1 dp accent border with 2 dp padding.
@Composable
internal fun ResultSlot(
    scope: StorageWorkbenchScope,
    id: Int,
) {
    Box(
        Modifier
            .border(1.dp, Bd.colors.get(BdColors.accent))
            .padding(2.dp),
    ) {
        // The id is passed unchanged with the scope's slots, and BdSlot does the drawing; the Box
        // only adds the 2 dp padding inside the 1 dp border.
        BdSlot(scope.slots, id)
    }
}

/// Compact recipe choice control shaped like a caption row: the label, the
/// number of choices and a chevron, with a hover wash. Clicking it opens a
/// popover listing the choices.
@Composable
internal fun RecipeChooser(
    choices: List<ComposeRecipeChoices.Choice>,
    label: String,
    onChoose: (String) -> Unit,
) {
    val colors = Bd.colors
    // The open flag is remembered at this call site, so it survives recomposition. Clicking the
    // row flips it, and dismissing the popover or picking a choice clears it.
    var open by remember { mutableStateOf(false) }
    val hover = remember {
        MutableInteractionSource()
    }
    val hovered by hover.collectIsHoveredAsState()
    // Because active also holds while the popover is open, the label, chevron and wash stay in
    // accent colors after the pointer moves off the row into the popover.
    val active = hovered || open
    val color = if (active) colors.get(BdColors.accentDeep) else colors.get(BdColors.muted)
    Box {
        Row(
            Modifier
                .height(11.dp)
                .hoverable(hover)
                .bdClickable(hover) { open = !open }
                .background(if (active) colors.get(BdColors.accentSoft) else Color.Transparent)
                .padding(horizontal = 1.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OreText(label, color = color, maxLines = 1, style = Bd.overline)
            Spacer(Modifier.width(3.dp))
            // The count is choices.size. An empty list shows 0 and opens a popover that has no
            // rows.
            OreText(
                choices.size.toString(),
                color = colors.get(BdColors.accentDeep),
                maxLines = 1,
                style = Bd.overline,
            )
            Spacer(Modifier.width(3.dp))
            BdIcon(
                BdIcons.chevronDown,
                tint = color,
            )
        }
        if (open) {
            // The dismiss callback resets open, which removes the popover on the next composition.
            BdPopover({ open = false }) {
                choices.forEach { choice ->
                    OptionRow(choice.label(), false) {
                        // The caller gets the choice's id, not its label. The popover is closed
                        // only after onChoose returns.
                        onChoose(choice.id())
                        open = false
                    }
                }
            }
        }
    }
}

/// A ghost underlay icon drawn from a block-atlas sprite.
internal fun underlayIcon(sprite: ResourceLocation): ItemIcon =
    ItemIcon.drawn(
        "Smithing slot underlay $sprite",
        { graphics ->
            graphics.blit(0, 0, 0, 16, 16, Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(sprite))
        },
        NativeRefresh.STATIC,
    )

/// One cell of the recipe list: the result icon with its name in a hover
/// tooltip, washed and framed in accent while selected.
@Composable
internal fun RecipeCell(
    option: RecipeOption,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = Bd.colors
    // Each cell has its own remembered hover source, so hovering one cell washes only that cell.
    val hover = remember {
        MutableInteractionSource()
    }
    val hovered by hover.collectIsHoveredAsState()
    BdTooltip(option.name) {
        Box(
            Modifier
                .size(18.dp)
                .hoverable(hover)
                .bdClickable(hover, !selected, onClick)
                .then(
                    when {
                        selected -> Modifier
                            .background(colors.get(BdColors.accent).copy(alpha = 0.30f))
                            .border(1.dp, colors.get(BdColors.accent))
                        hovered -> Modifier.background(colors.get(BdColors.surface))
                        else -> Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A 16 dp icon centered in the 18 dp box leaves 1 dp on each side, which is the width
            // of the selected border.
            MinecraftItemIcon(
                option.icon,
                Modifier.size(16.dp),
            )
        }
    }
}
