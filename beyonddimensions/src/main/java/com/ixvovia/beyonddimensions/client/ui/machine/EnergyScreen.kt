/*
 * Builds the client screen for the energy network access point as a tabbed window. Its main page
 * shows stored energy, capacity, net rate, charts and the player inventory, followed by any
 * injected pages and a settings page. Menu values for the main and settings pages are read inside
 * gameState blocks while composing. Charts are rebuilt through readCharts only when the menu
 * returns a different bars snapshot object, so chartsSource and charts must change together. A
 * setting picked on the settings page is sent back by posting a request to the menu on the game
 * thread.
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
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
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
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * 能源网接入口 Screen。主页：存量/容量/净流率读数 + 图表，以及玩家背包；另有设置页。
 * 图表读菜单的 [EnergyHistory] 快照。
 */
class EnergyScreen(menu: NetEnergyMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetEnergyMenu>(menu, title) {

    /**
     * The icon, player slot ids, labels and side view are computed once, when the screen is
     * constructed, and reused on every recomposition.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()))
    private val playerSlots = playerSlotIds(menu)
    private val text = EnergyText(title.string)
    private val sides = machineSidesView(menu.be)

    /** 缓存图表：仅当 [NetEnergyMenu.energyBars] 返回新快照（引用不同）时才重建。 */
    private var chartsSource = EnergyHistory.Bars.EMPTY
    /**
     * Starting from the empty snapshot means a Charts value exists before the first read.
     */
    private var charts = Charts(chartsSource)

    /**
     * Returns the cached Charts unless the menu's bars changed identity. For example, two reads
     * that return the same Bars object build Charts only once, while a new object replaces both
     * chartsSource and charts.
     */
    private fun readCharts(): Charts {
        val bars = container.energyBars()
        // This compares references, not equals, so an equal but newly allocated snapshot still
        // triggers a rebuild.
        if (bars !== chartsSource) {
            chartsSource = bars
            charts = Charts(bars)
        }
        return charts
    }

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetEnergyMenu>) {
        val page = rememberPageSelection()
        // This is read once per composition and shared by the settings rail tab, the settings page
        // and BdMachineSettings.
        val settingsOpen = page.settings

        BdScreenFrame {
            BdTabbedWindow(
                slots.areaModifier(),
                header = { BdHeader(icon, text.title, ::onClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                railBottom = {
                    BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") }
                },
                205.dp,
            ) {
                BdMainPage(page.main) {
                    val stored by gameState { container.energyStored() }
                    val capacity by gameState { container.energyCapacity() }
                    val rate by gameState { container.energyRate() }
                    // Charts go through readCharts so the identity check runs on each read,
                    // instead of building Charts directly.
                    val charts by gameState { readCharts() }
                    EnergyReadout(stored, capacity, rate, charts, text)
                    Spacer(Modifier.height(8.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // Setting rows combine a snapshot of the menu's machine settings with the side
                    // view built at construction.
                    val settings by gameState { machineSettingRows(container.machineSettings().snapshot(), sides) }
                    BdSectionLabel(text.settings)
                    // The picked setting and value are not applied in this callback; the request
                    // to the menu is posted to gameThread.
                    BdMachineSettings(settings, settingsOpen) { pick ->
                        gameThread.post { container.requestSetting(pick.setting, pick.value) }
                    }
                }
            }
        }
    }
}
