/*
 * Builds the restocker's Compose screen as a tabbed window whose rail switches between a main
 * page, any injected pages and a settings page. The slot id lists are computed once, when the
 * screen is constructed from the menu. The main page draws them as template, equipment and player
 * inventory sections. The settings page turns a snapshot of the container's machine settings into
 * rows through gameState, and it sends each picked value back through gameThread.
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
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** The restocker screen: template, equipment and player inventory slots, plus a settings tab. */
class RestockerScreen(
    menu: NetRestockerMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetRestockerMenu>(menu, title) {

    private val icon = ItemIcon.snapshot(ItemStack(BDItems.NET_RESTOCKER_ITEM.get()))
    /**
     * Template slot ids from the menu. The main page needs at least 36 of them, because it slices
     * indices 0 to 36 and treats the rest as equipment.
     */
    private val templates: List<Int> = flagSlotIds(menu)
    private val playerSlots: List<Int> = playerSlotIds(menu)
    private val text = RestockerText(title.string)

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetRestockerMenu>) {
        // One selection drives both which rail tab is highlighted and which page body shows, so
        // page.open switches both together.
        val page = rememberPageSelection()
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                modifier = slots.areaModifier(),
                header = {
                    BdHeader(icon, text.title, ::onClose)
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                railBottom = { BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") } },
                railWidth = 205.dp,
            ) {
                BdMainPage(page.main) {
                    // Indices 9 to 35 are shown first and 0 to 8 last, so a 40-id list shows the
                    // ids at 9..35 and then those at 0..8. subList throws if there are fewer than
                    // 36 ids.
                    BdInventorySection(text.templates, templates.subList(9, 36) + templates.subList(0, 9), slots)
                    Spacer(Modifier.height(7.dp))
                    // Everything from index 36 on, so a 40-id list gives four equipment slots and
                    // a 36-id list gives an empty section.
                    BdSlotSection(text.equipment, templates.drop(36), slots)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // The settings are snapshotted and converted into rows inside gameState, and
                    // the page renders whatever settingsState.value currently holds.
                    val settingsState = gameState { machineSettingRows(container.machineSettings().snapshot()) }
                    BdSectionLabel(text.settings)
                    // A pick is not applied in this callback; requestSetting is posted to
                    // gameThread, so the container is changed there instead.
                    BdMachineSettings(settingsState.value, settingsOpen) { pick ->
                        gameThread.post { container.requestSetting(pick.setting, pick.value) }
                    }
                }
            }
        }
    }
}
