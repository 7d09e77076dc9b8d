/*
 * Builds the Compose screen for a net furnace menu: a tabbed window with a header, a side rail of
 * page tabs and one visible page at a time. The constructor works out the header icon, slot ids,
 * player slot ids, text and side view once, and Content reuses them on every recomposition. A
 * remembered page selection decides which tab is highlighted and which page is shown. The main
 * page draws the furnace lanes read from game state. The settings page turns the machine settings
 * and the side view into rows, and each pick is queued on the game thread as a setting request.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.machineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.client.ui.base.MachineSidesView
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** Compose furnace screen: the furnace lanes plus the machine page switcher, the
 *  settings page and the player inventory. The machine block item is the header icon.
 */
class FurnaceScreen(
    menu: NetFurnaceMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetFurnaceMenu>(menu, title) {

    /**
     * These five values are set only in init, so they stay fixed while the screen is open.
     */
    private val icon: ItemIcon
    private val slotIds: FurnaceSlots
    private val playerSlots: List<Int>
    private val text: FurnaceText
    private val sides: MachineSidesView?

    init {
        // Falls back to the net furnace block when the block entity is missing.
        val block = menu.be?.blockState?.block ?: BDBlocks.NET_FURNACE_BLOCK.get()
        // The header icon comes from an item stack of the furnace block, or of the fallback block.
        icon = ItemIcon.snapshot(ItemStack(block))
        slotIds = FurnaceSlots(menu)
        playerSlots = playerSlotIds(menu)
        // The title string is reused as the header title and as the label of the main rail tab.
        text = FurnaceText(title.string)
        // Side view of the opened block entity, used for the settings rows.
        sides = machineSidesView(menu.be)
    }

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetFurnaceMenu>) {
        // Both tab clicks open a page by key ("main" or "settings"), and their lambdas are
        // remembered per selection, so a new lambda is made only when the selection object
        // changes.
        val page = rememberPageSelection()
        // Read once and used three times: to highlight the settings tab, to show the settings page
        // and as the active flag of the settings rows.
        val settingsOpen = page.settings

        BdScreenFrame {
            BdTabbedWindow(
                modifier = slots.areaModifier(),
                railWidth = 251.dp,
                header = {
                    BdHeader(
                        icon = icon,
                        title = text.title,
                        onBack = ::onClose,
                    )
                },
                rail = {
                    BdRailTab(
                        label = text.title,
                        icon = BdIcons.main,
                        selected = page.main,
                        onClick = remember(page) { { page.open("main") } },
                    )
                    InjectedTabs(pages, page)
                },
                railBottom = {
                    BdRailTab(
                        label = text.settings,
                        icon = BdIcons.settings,
                        selected = settingsOpen,
                        onClick = remember(page) { { page.open("settings") } },
                    )
                },
            ) {
                BdMainPage(visible = page.main) {
                    // The lanes are read through gameState on each composition of the main page
                    // and passed straight to Furnace with the slot ids and text.
                    val lanes by gameState {
                        container.lanes()
                    }
                    Furnace(lanes, slotIds, playerSlots, text, slots)
                }

                // Injected pages sit between the main page and the settings page and follow the
                // same page selection as their rail tabs.
                InjectedPages(pages, page)

                BdTabPage(visible = settingsOpen) {
                    // Rows join a snapshot of the container's machine settings with the side view,
                    // which may be null when the menu has no block entity.
                    val rows by gameState {
                        machineSettingRows(
                            container.machineSettings().snapshot(),
                            sides,
                        )
                    }
                    BdSectionLabel(text = text.settings)
                    BdMachineSettings(
                        rows = rows,
                        active = settingsOpen,
                        onPick = { pick: MachineSettingPick ->
                            gameThread.post {
                                // The pick is not applied in the click handler. It is posted to
                                // the game thread, where the container is asked to set the chosen
                                // setting to the chosen value.
                                container.requestSetting(
                                    pick.setting,
                                    pick.value,
                                )
                            }
                        },
                    )
                }
            }
        }
    }
}
