/*
 * Builds the Net Magnet screen as a Compose tabbed window whose main page stacks the filter slots,
 * the exception slots and the player inventory, with a settings page beside it. The main and
 * settings rail tabs switch pages through one shared page selection, and injected tabs and pages
 * are placed between them. Both pages read the menu's synced machine-setting snapshot through
 * gameState. Setting changes go back to the menu only through a post to the game thread.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget
import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.host.gameState

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * The Net Magnet menu in the BD visual language ([BdTabbedWindow]): the filter
 * and exception slot lists over the player inventory, plus a settings page.
 *
 * The exception list changes headline and hint with the pickup-target machine
 * setting, read through `gameState`.
 */
class MagnetScreen(
    menu: NetMagnetMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetMagnetMenu>(menu, title) {

    /**
     * Captured once at construction from a fresh Net Magnet item stack and reused as the header
     * icon on every composition.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDItems.NET_MAGNET_ITEM.get()))

    /** Flag-slot ids: the first 36 are the filter, the rest the exception list. */
    private val filterSlots = flagSlotIds(menu).take(36)
    /**
     * Everything after the first 36 flag ids goes here, so a menu with 45 flag slots would give 9
     * exception slots, and one with 36 or fewer gives none.
     */
    private val exceptionSlots = flagSlotIds(menu).drop(36)
    /**
     * Passed unchanged to the inventory section at the bottom of the main page.
     */
    private val playerSlots = playerSlotIds(menu)

    /**
     * Supplies every label on the screen, including the exception hints, which are looked up by
     * pickup target.
     */
    private val text = MagnetText(title.string)

    /**
     * The current pickup target from the synced setting values, falling back to
     * [PickupTarget.NETWORK_ONLY] when the type or value is missing.
     */
    private fun readPickupTarget(): PickupTarget {
        // Type and values are read from this one snapshot, so they cannot come from two different
        // sync states.
        val snapshot = container.machineSettings().snapshot()
        // Without a machine type there is no entry to look up, so the default is returned at once.
        val type = snapshot.machineType() ?: return PickupTarget.NETWORK_ONLY
        // A missing pickup-target entry and a missing value both end in the same NETWORK_ONLY
        // fallback.
        return type.entry(BDMachineSettings.PICKUP_TARGET.get())
            ?.valueIn(snapshot.settings()) ?: PickupTarget.NETWORK_ONLY
    }

    @Composable
    override fun Content(slots: ComposeMenuSlots<NetMagnetMenu>) {
        // The rail tabs and pages all read this one selection, so opening a tab closes whichever
        // page was visible.
        val page = rememberPageSelection()
        // Read once here because it drives the settings tab highlight, the page visibility and the
        // active flag.
        val settingsOpen = page.settings
        BdScreenFrame {
            // The window is bound to the menu's slot area, and the rail is fixed at 205 dp wide.
            BdTabbedWindow(
                modifier = slots.areaModifier(),
                header = { BdHeader(icon = icon, title = text.title, onBack = ::onClose) },
                rail = {
                    BdRailTab(
                        text.title, BdIcons.main, page.main,
                        onClick = remember(page) { { page.open("main") } },
                    )
                    InjectedTabs(pages, page)
                },
                railBottom = {
                    BdRailTab(
                        text.settings, BdIcons.settings, settingsOpen,
                        onClick = remember(page) { { page.open("settings") } },
                    )
                },
                railWidth = 205.dp,
                content = {
                    BdMainPage(visible = page.main) {
                        // Read through gameState, so the headline and hint of the exception
                        // section follow the synced pickup-target setting.
                        val target by gameState { readPickupTarget() }
                        BdSlotSection(
                            title = text.filters,
                            slotIds = filterSlots,
                            slots = slots,
                        )
                        // Keeps a 7 dp gap between the filter and exception sections.
                        Spacer(Modifier.height(7.dp))
                        // When the target prefers the network, the exception list is titled
                        // toInventory, and otherwise toNetwork.
                        BdSlotSection(
                            title = if (target.prefersNetwork()) text.toInventory else text.toNetwork,
                            slotIds = exceptionSlots,
                            slots = slots,
                            hint = text.exceptionHints.getValue(target),
                        )
                        // Uses the same 7 dp gap before the player inventory.
                        Spacer(Modifier.height(7.dp))
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                    BdTabPage(visible = settingsOpen) {
                        // The settings rows come from the synced value snapshot.
                        val machineRows by gameState {
                            // The rows are rebuilt from a fresh snapshot on each read, so they
                            // show the last synced values.
                            machineSettingRows(container.machineSettings().snapshot())
                        }
                        // Receives settingsOpen as active, so it knows whether its page is the
                        // visible one.
                        BdMachineSettings(
                            rows = machineRows,
                            active = settingsOpen,
                            onPick = { pick: MachineSettingPick ->
                                // Setting requests are sent from the game thread.
                                gameThread.post {
                                    // The picked setting and value are forwarded unchanged to the
                                    // menu.
                                    container.requestSetting(pick.setting, pick.value)
                                }
                            },
                        )
                    }
                },
            )
        }
    }
}
