/*
 * Builds the pump's menu screen as a tabbed window whose visible page comes from one remembered
 * page selection. The rail's tabs and the page bodies both read that selection, so clicking a tab
 * switches the body. The main page draws the filter slots and player inventory from slot ids fixed
 * at construction. The settings page turns the container's settings snapshot and the block's side
 * view into rows, and a change is posted through gameThread rather than applied inside the
 * composable.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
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
import com.ixvovia.beyonddimensions.client.ui.base.machineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetPumpMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * 泵方块的屏幕。
 *
 * 右侧轨上有主页（筛选位、玩家包）与「设置页」两个标签。设置页面只承载方块自身的设置，
 * 由 [BdMachineSettings] 渲染。
 */
class PumpScreen(
    menu: NetPumpMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetPumpMenu>(menu, title) {
    /**
     * The icon is snapshotted once at construction, so every recomposition reuses the same stack
     * image.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_PUMP_BLOCK.get()))
    /**
     * Slot id lists are computed once from the menu, and each recomposition reuses them.
     */
    private val filterSlots = flagSlotIds(menu)
    private val playerSlots = playerSlotIds(menu)
    private val text = PumpText(title.string)
    /**
     * Kept as a field because every settings-row rebuild reads this same view of the block entity.
     */
    private val sides = machineSidesView(menu.be)

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetPumpMenu>) {
        // Remembered state, so the chosen tab survives recomposition.
        val page = rememberPageSelection()
        // Read once and shared by the rail tab's highlight and the settings page's visibility, so
        // the two stay in step.
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                slots.areaModifier(),
                header = { BdHeader(icon, text.title, ::onClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open(MAIN) }
                    InjectedTabs(pages, page)
                },
                railBottom = {
                    BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open(SETTINGS) }
                },
                205.dp,
            ) {
                BdMainPage(page.main) {
                    BdSlotSection(text.filters, filterSlots, slots)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                // Extra pages from the base class go between the main page and settings, matching
                // the InjectedTabs call in the rail.
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // The rows are rebuilt inside gameState from a fresh settings snapshot
                    // combined with the sides view.
                    val settingsState = gameState { machineSettingRows(container.machineSettings().snapshot(), sides) }
                    BdSectionLabel(text.settings)
                    // Each pick is forwarded as its setting and value, posted through gameThread
                    // instead of run in the UI callback.
                    BdMachineSettings(settingsState.value, settingsOpen) { pick ->
                        gameThread.post { container.requestSetting(pick.setting, pick.value) }
                    }
                }
            }
        }
    }

    /**
     * Ids handed to page.open by the main and settings tabs.
     */
    private companion object {
        const val MAIN = "main"
        const val SETTINGS = "settings"
    }
}
