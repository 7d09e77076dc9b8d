/*
 * Draws the client screen for the XP exchange menu as a Compose UI inside a tabbed window. The
 * window has a header with a back action, a rail of tabs and a main page with two settings, usage
 * text and the player inventory. The main page reads its values from the menu through gameState.
 * Edits go back as request calls posted to the game thread, so the composable never writes the
 * menu directly. Injected tabs and pages from `pages` sit beside the main page and share one page
 * selection.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdToggle
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import dev.compixel.ui.ore.display.OreText
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

class XpExchangeScreen(
    menu: XpExchangeMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<XpExchangeMenu>(menu, title) {
    /**
     * Built once per screen instance, so every recomposition reuses the same icon snapshot instead
     * of creating a new ItemStack.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDItems.XP_EXCHANGE_ITEM.get()))
    /**
     * Computed once from the menu and handed to BdInventorySection at the end of the main page.
     */
    private val playerSlots = playerSlotIds(menu)
    /**
     * Derived from the title string once, and supplies every label, hint and usage line used
     * below.
     */
    private val text = XpExchangeText(title.string)

    @Composable
    override fun Content(slots: ComposeMenuSlots<XpExchangeMenu>) {
        val colors = Bd.colors
        // The same selection object drives the main rail tab, `page.main` and the injected tabs
        // and pages, so opening any of them switches which content is shown.
        val page = rememberPageSelection()
        BdScreenFrame {
            BdTabbedWindow(
                modifier = slots.areaModifier(),
                header = {
                    BdHeader(
                        icon = icon,
                        title = text.title,
                        onBack = { onClose() },
                    )
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main, onClick = { page.open("main") })
                    InjectedTabs(pages, page)
                },
                railWidth = 205.dp,
                content = {
                    BdMainPage(page.main) {
                        // Values read from the menu on the game thread
                        val target by gameState { container.target() }
                        // The editable flags are read alongside the values and passed to the
                        // editor and the toggle.
                        val targetEditable by gameState { container.targetEditable() }
                        val keep by gameState { container.keep() }
                        val keepEditable by gameState { container.keepEditable() }
                        BdSectionLabel(text.level)
                        Spacer(Modifier.height(5.dp))
                        BdSettingRow(text.target, text.targetHint) {
                            // The editor is bounded by TARGET_RANGE. A new level is not written on
                            // the UI thread but posted as requestTarget to the game thread. The
                            // shown number changes only once the gameState read of target returns
                            // the menu's updated value.
                            BdNumberEditor(
                                target,
                                { level -> gameThread.post { container.requestTarget(level) } },
                                TARGET_RANGE,
                                targetEditable,
                            )
                        }
                        Spacer(Modifier.height(5.dp))
                        BdSettingRow(text.keep, text.keepHint) {
                            // Follows the same pattern as the target editor: the toggle posts
                            // requestKeep and shows whatever keep the menu reports back.
                            BdToggle(
                                keep,
                                { enabled -> gameThread.post { container.requestKeep(enabled) } },
                                keepEditable,
                            )
                        }
                        Spacer(Modifier.height(7.dp))
                        BdSectionLabel(text.usage)
                        Spacer(Modifier.height(4.dp))
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .background(colors[BdColors.surface])
                                .padding(5.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Each usage line becomes its own muted caption, stacked top to bottom
                            // in list order inside the surface-coloured column.
                            text.usageLines.forEach { line ->
                                OreText(
                                    text = line,
                                    color = colors[BdColors.muted],
                                    style = Bd.caption,
                                )
                            }
                        }
                        Spacer(Modifier.height(7.dp))
                        // Placed last on the main page and given `slots` together with the slot
                        // ids captured at construction.
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                },
            )
        }
    }

}
