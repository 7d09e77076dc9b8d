/*
 * Builds the Compose UI for the net interface menu. At construction, the menu's flag and resource
 * slot ids are split into 9-wide rows. Content then lays out a tabbed window whose main page
 * stacks each flag row over the stored row at the same index, followed by the player inventory.
 * One page selection drives the rail tabs and decides which page shows: main, the injected pages
 * or settings. The settings page turns the menu's machine-settings snapshot into rows and sends
 * each pick to the game thread as a setting request.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.client.ui.base.MachineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotGrid
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.resourceSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.machineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * The net-interface screen: rows of Flags slots paired with the Stored slots beneath them,
 * the player inventory, and a settings page for the machine.
 */
class InterfaceScreen(
    menu: NetInterfaceBaseMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetInterfaceBaseMenu>(menu, title) {
    /**
     * The header icon is built once per screen from the net-interface block's item, not on every
     * recomposition.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_INTERFACE.get()))

    // Pair each Flags row with the Stored row directly beneath it — the two 9-slot rows read as one.
    private val flagRows: List<List<Int>> = flagSlotIds(menu).chunked(9)
    /**
     * Content reads storedRows at each flag row's index, so it needs at least as many rows as
     * flagRows. For example, 18 resource ids give two rows of 9, while 20 would give rows of 9, 9
     * and 2.
     */
    private val storedRows: List<List<Int>> = resourceSlotIds(menu).chunked(9)
    private val playerSlots: List<Int> = playerSlotIds(menu)

    private val text = InterfaceText(title.string)
    /**
     * This is null when the menu's access is not a NetInterfaceBlockEntity. It is handed as-is to
     * machineSettingRows.
     */
    private val sides: MachineSidesView? = machineSidesView(menu.access as? NetInterfaceBlockEntity)

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetInterfaceBaseMenu>) {
        val colors = Bd.colors
        // The main, settings and injected tabs all read and change this one selection, so opening
        // one page closes the others.
        val page = rememberPageSelection()
        // This is read once per composition and shared by the settings rail tab, the settings page
        // and BdMachineSettings, so all three agree on whether settings is open.
        val settingsOpen = page.settings

        BdScreenFrame {
            BdTabbedWindow(
                modifier = slots.areaModifier(),
                header = {
                    BdHeader(
                        icon = icon,
                        title = text.title,
                        onBack = remember(this@InterfaceScreen) { this@InterfaceScreen::onClose },
                    )
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main, onClick = remember(page) { { page.open("main") } })
                    // Rail tabs of the injected pages.
                    InjectedTabs(pages, page)
                },
                railBottom = {
                    BdRailTab(text.settings, BdIcons.settings, settingsOpen, onClick = remember(page) { { page.open("settings") } })
                },
                railWidth = 205.dp,
            ) {
                BdMainPage(page.main) {
                    BdSectionLabel(text.slots)
                    Spacer(Modifier.height(4.dp))
                    // Each group is one flag row directly above the stored row with the same
                    // index, drawn inside one shared slot frame.
                    for (r in flagRows.indices) {
                        // Flags over Stored share one slot frame per group.
                        Box(Modifier.bdSlotFrame(colors)) {
                            Column {
                                BdSlotGrid(slots, flagRows[r], 9)
                                BdSlotGrid(slots, storedRows[r], 9)
                            }
                        }
                        // The gap goes only between groups, not after the last one. Two groups
                        // therefore get a single 3 dp spacer.
                        if (r < flagRows.lastIndex) Spacer(Modifier.height(3.dp))
                    }
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                // Injected pages are drawn between the main and settings pages, and they follow
                // the same page selection as the rail tabs.
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // Setting rows built from the menu's machine settings snapshot.
                    val rows = gameState {
                        // Rows are rebuilt from a fresh snapshot each time this state is read. The
                        // sides view, which may be null, is passed along with it.
                        machineSettingRows(container.machineSettings().snapshot(), sides)
                    }
                    BdSectionLabel(text.settings)
                    // The pick callback is remembered per screen instance. It does not apply the
                    // change in the click handler; it posts a setting request to the game thread.
                    BdMachineSettings(rows.value, settingsOpen, onPick = remember(this@InterfaceScreen) {
                        { pick: MachineSettingPick -> gameThread.post { container.requestSetting(pick.setting, pick.value) } }
                    })
                }
            }
        }
    }
}
