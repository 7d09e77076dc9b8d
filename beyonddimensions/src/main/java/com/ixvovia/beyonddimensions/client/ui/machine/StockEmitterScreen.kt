/*
 * Builds the Compose screen for the network stock emitter menu as a tabbed window with a main
 * page, any injected pages, and a settings page. The main page shows the single marked slot with
 * the marked key's name, the reported amount, an emitting lamp, the emit condition row, a
 * threshold editor and the player inventory. Displayed values are read from the menu through
 * gameState, and every edit is posted to gameThread as a request on the container rather than
 * applied locally. The EMIT setting key is resolved once and used to split the setting rows, so
 * the main page shows only the condition row and the settings page shows the rest.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.kit.formatExact
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState
import dev.compixel.ui.ore.display.OreText

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * 库存发射器界面：一个待监测槽、数量与信号显示、条件设置、阈值输入，以及设置页。
 */
class StockEmitterScreen(
    menu: NetStockEmitterMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetStockEmitterMenu>(menu, title) {

    /**
     * The header icon is a snapshot taken once when the screen is built, from the emitter block's
     * item stack.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_STOCK_EMITTER.get()))
    /**
     * single() throws unless the menu exposes exactly one flag slot, so the screen fails at
     * construction if that layout changes.
     */
    private val markSlot = flagSlotIds(menu).single()
    private val playerSlots = playerSlotIds(menu)
    private val text = StockEmitterText(title.string)
    /**
     * This key is the only link between the two pages' setting lists: rows equal to it go to the
     * main page, and all other rows go to the settings page.
     */
    private val emitSetting = BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.EMIT.get())
    /**
     * Spectators get a read-only threshold editor. The check runs once at construction, so a
     * game-mode change while the screen is open is not reflected.
     */
    private val editable = !inventory.player.isSpectator

    /** 待监测槽内 key 的名字；null = 未放入。物品 key 取悬停名，其余取渲染器给的显示名。 */
    private fun readMark(): String? {
        // The cast assumes the flag slot is an AbstractStackTypedSlot. Any other slot type makes
        // this throw a ClassCastException on every read.
        val key = (container.getSlot(markSlot) as AbstractStackTypedSlot).stack.key()
        // An empty key maps to null, which the label turns into the unmarked text drawn in the
        // faint colour.
        if (key.isEmpty) return null
        return if (key is ItemStackKey) key.readOnlyStack.hoverName.string
        else key.render.getDisplayName(key).string
    }

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetStockEmitterMenu>) {
        val colors = Bd.colors
        // page.main and page.settings are the visibility flags for the two built-in pages, and
        // page.open switches between them by id.
        val page = rememberPageSelection()
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                slots.areaModifier(),
                { BdHeader(icon, text.title, ::onClose) },
                {
                    BdRailTab(
                        label = text.title, icon = BdIcons.main,
                        selected = page.main, onClick = { page.open("main") },
                    )
                    // Injected tabs sit on the rail between the main tab and the settings tab,
                    // which is placed in the separate bottom slot.
                    InjectedTabs(pages, page)
                },
                {
                    BdRailTab(
                        label = text.settings, icon = BdIcons.settings,
                        selected = settingsOpen, onClick = { page.open("settings") },
                    )
                },
                205.dp,
            ) {
                BdMainPage(page.main) {
                    // Each value below is re-read from the menu through gameState rather than
                    // cached in the screen, so these displays follow the container.
                    val mark by gameState { readMark() }
                    val amount by gameState { container.amount() }
                    val threshold by gameState { container.threshold() }
                    val emitting by gameState { container.emitting() }
                    val condition by gameState {
                        // firstOrNull yields null when the menu's settings do not include EMIT. In
                        // that case the condition label still shows, but no row is drawn beneath
                        // it.
                        machineSettingRows(container.machineSettings().snapshot()).firstOrNull { it.setting == emitSetting }
                    }

                    // —— 上半：待监测物（槽 + 空提示）与右侧数量/信号 ——
                    BdSectionLabel(text.watched)
                    Spacer(Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(modifier = Modifier.bdSlotFrame(colors)) { BdSlot(slots, markSlot) }
                        Spacer(Modifier.width(6.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            // 已标用正文色、未标用淡色。
                            OreText(
                                mark ?: text.unmarked,
                                color = colors[if (mark != null) BdColors.text else BdColors.faint],
                                maxLines = 1,
                            )
                            // The amount is formatted with formatExact, so large counts are shown
                            // in full rather than abbreviated.
                            OreText(
                                tr("ui.beyonddimensions.emitter.amount", formatExact(amount)),
                                color = colors[BdColors.muted], maxLines = 1, style = Bd.caption,
                            )
                            Signal(emitting, text)
                        }
                    }

                    Spacer(Modifier.height(7.dp))
                    BdSectionLabel(text.condition)
                    Spacer(Modifier.height(4.dp))
                    condition?.let {
                        // Only the condition row is passed here. A pick is sent to the game thread
                        // as a request, and the row changes only once the menu's settings report
                        // the new value.
                        BdMachineSettings(listOf(it), page.main) { pick ->
                            gameThread.post { container.requestSetting(pick.setting, pick.value) }
                        }
                    }

                    Spacer(Modifier.height(5.dp))
                    BdSettingRow(text.threshold) {
                        // The editor's range is 0 to Long.MAX_VALUE, so negative thresholds are
                        // outside it. A commit is posted as a request, and the shown value comes
                        // back through the threshold read above.
                        BdNumberEditor(
                            threshold,
                            { gameThread.post { container.requestThreshold(it) } },
                            0L..Long.MAX_VALUE, editable,
                        )
                    }

                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                // Injected pages are composed between the main page and the settings page, with
                // visibility driven by the same page selection.
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // 「输出」条件已单列在主页，这里只列其它设置。
                    val settingRows by gameState {
                        // This filter is the inverse of the main page's lookup, so no row appears
                        // on both pages. If EMIT is the only setting, this list is empty.
                        machineSettingRows(container.machineSettings().snapshot())
                            .filter { it.setting != emitSetting }
                    }
                    BdSectionLabel(text.settings)
                    BdMachineSettings(settingRows, settingsOpen) { pick ->
                        gameThread.post { container.requestSetting(pick.setting, pick.value) }
                    }
                }
            }
        }
    }
}

/** Signal lamp + on/off text coloured by the emitting state. */
@Composable
private fun Signal(emitting: Boolean, text: StockEmitterText) {
    val c = Bd.colors
    // ink is used for the text and, while emitting, for both the lamp's fill and its border,
    // giving a solid lamp. When off, the lamp is a sunken fill with a strong border, and the text
    // is faint.
    val ink = if (emitting) c[BdColors.online] else c[BdColors.faint]
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .size(5.dp)
                .background(if (emitting) ink else c[BdColors.sunken])
                .border(1.dp, if (emitting) ink else c[BdColors.lineStrong]),
        )
        Spacer(Modifier.width(3.dp))
        OreText(if (emitting) text.on else text.off, color = ink, maxLines = 1, style = Bd.caption)
    }
}
