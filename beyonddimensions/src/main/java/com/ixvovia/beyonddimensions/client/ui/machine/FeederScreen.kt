/*
 * Builds the Compose screen for the net feeder menu as a tabbed window whose rail switches between
 * a main page, any injected pages and a settings page. The main page shows the menu's food slots
 * above the player inventory, using slot id lists computed once when the screen is constructed.
 * The settings page builds its rows from a snapshot of the container's machine settings read
 * through gameState. Each value picked there is sent back by posting a setting request onto the
 * game thread.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

class FeederScreen(menu: NetFeederMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetFeederMenu>(menu, title) {
    /**
     * The icon is captured once at construction from a fresh stack of the feeder item, so
     * recomposition reuses the same snapshot.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDItems.NET_FEEDER_ITEM.get()))
    private val foodSlots = flagSlotIds(menu)
    private val playerSlots = playerSlotIds(menu)
    private val text = FeederText(title.string)

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetFeederMenu>) {
        // Tabs switch pages by calling open with a key; main and settings are read back from the
        // same selection, so only the chosen page is flagged open.
        val page = rememberPageSelection()
        // Read once and shared by the settings rail tab, the settings page and BdMachineSettings,
        // so all three use the same value in a composition.
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                modifier = slots.areaModifier(),
                header = { BdHeader(icon, text.title, ::onClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                railBottom = { BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") } },
                railWidth = 205.dp,
            ) {
                BdMainPage(page.main) {
                    BdSlotSection(title = text.foods, slotIds = foodSlots, slots = slots)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(title = text.inventory, slotIds = playerSlots, slots = slots)
                }
                // InjectedTabs and InjectedPages receive the same pages and selection, which keeps
                // injected rail tabs matched to their page bodies.
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // Rows are produced inside gameState from a fresh settings snapshot rather
                    // than a list kept by the screen.
                    val rows by
                        gameState {
                            machineSettingRows(
                                container.machineSettings().snapshot(),
                            )
                        }
                    BdSectionLabel(text.settings)
                    // A pick is not applied here; the request runs on the game thread, and the
                    // shown rows follow only from the settings read above.
                    BdMachineSettings(rows, settingsOpen) { pick ->
                        gameThread.post { container.requestSetting(pick.setting, pick.value) }
                    }
                }
            }
        }
    }
}
