/*
 * Builds the Compose screen for the net hopper menu as a tabbed window with a header, a side rail
 * and one page per tab. One page selection, from rememberPageSelection, decides both which rail
 * tab is highlighted and which page is shown. The main page shows the filter slots above the
 * player inventory, and injected tabs and pages sit between main and settings. The settings page
 * reads its rows through gameState and posts each pick to the game thread as a setting request on
 * the container.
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
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

class HopperScreen(menu: NetHopperMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetHopperMenu>(menu, title) {

    /**
     * The header icon is taken once, when the screen is built, from a stack of the net hopper
     * block, so recomposition does not create it again.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_HOPPER_BLOCK.get()))
    private val text = HopperText(title.string)
    /**
     * Both slot id lists are worked out once from the menu and then reused on every recomposition
     * of Content.
     */
    private val filterSlots = flagSlotIds(menu)
    private val playerSlots = playerSlotIds(menu)

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetHopperMenu>) {
        val page = rememberPageSelection()
        // Read once per composition of Content and shared by the settings tab and page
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
                content = {
                    BdMainPage(page.main) {
                        BdSlotSection(text.filters, filterSlots, slots)
                        // A 7 dp gap separates the filter grid from the player inventory section.
                        Spacer(Modifier.height(7.dp))
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                    BdTabPage(settingsOpen) {
                        // The rows come from the container's machine settings through gameState,
                        // and the delegate re-reads them when that state changes.
                        val settings by gameState { machineSettingRows(container.machineSettings().snapshot()) }
                        BdMachineSettings(settings, settingsOpen) { pick ->
                            gameThread.post { container.requestSetting(pick.setting, pick.value) }
                        }
                    }
                },
            )
        }
    }
}
