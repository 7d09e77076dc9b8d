/*
 * Renders a picker for the player's primary net from the option list held by the
 * PrimaryNetSwitcherMenu, and sends select, clear, rename and open requests to the server. Content
 * reads the current primary id and the options through gameState, so the list and the header
 * follow changes on the game side. Every request helper builds one packet and sends it to the
 * server, and the UI posts each of them to the game thread. The only state local to the screen is
 * the search query and the id of the row being renamed.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction
import com.ixvovia.beyonddimensions.client.gui.NetMenuType
import com.ixvovia.beyonddimensions.client.ui.base.BdMenuScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollColumn
import com.ixvovia.beyonddimensions.client.ui.kit.BdSearchField
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket
import com.ixvovia.beyonddimensions.network.packet.c2s.PrimaryNetSwitchActionPacket
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket
import com.ixvovia.beyonddimensions.util.UIDataHelper

import dev.compixel.host.gameState
import dev.compixel.ui.ore.display.OreText

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.neoforged.neoforge.network.PacketDistributor

/**
 * Primary-net switcher. Lists the nets from the menu's options and sends select, clear,
 * rename and open requests to the server.
 */
class PrimaryNetScreen(
    menu: PrimaryNetSwitcherMenu,
    inventory: Inventory,
    title: Component,
) : BdMenuScreen<PrimaryNetSwitcherMenu>(menu, title) {
    /**
     * Built once per screen from the title string, and then passed down to each row so they share
     * the same labels.
     */
    private val text = PrimaryNetText(title.string)

    /**
     * Asks the server to make the given net the explicit primary.
     */
    private fun selectNet(id: Int) = PacketDistributor.sendToServer(
        PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.SET_EXPLICIT, id)
    )

    private fun renameNet(id: Int, name: String) = PacketDistributor.sendToServer(RenameNetPacket(id, name))

    /**
     * Sends CLEAR_PRIMARY with -1 in the id slot, because this action is not tied to any listed
     * net.
     */
    private fun clearPrimary() = PacketDistributor.sendToServer(
        PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction.CLEAR_PRIMARY, -1)
    )

    private fun openTerminal() {
        // Set before the packet goes out, so the flag is already raised when the open request is
        // handled.
        UIDataHelper.isTransfer = true
        PacketDistributor.sendToServer(OpenNetGuiPacket(container.player.stringUUID, NetMenuType.NET_MENU))
    }

    @Composable
    override fun Content() {
        // Lambdas are read through gameState, so a change to the menu's primary id or options
        // recomposes this screen.
        val primary by gameState { container.currentPrimaryNetId }
        val options by gameState { container.options }
        val colors = Bd.colors
        var query by remember { mutableStateOf("") }
        // Holds the netId of the single row in rename mode, or null when no row is being edited,
        // so at most one row edits at a time.
        var renaming by remember { mutableStateOf<Int?>(null) }
        val page = rememberPageSelection()

        BdScreenFrame {
            // Null when the primary id matches none of the options, and that null turns off both
            // chips at the bottom and the header id.
            val current = options.firstOrNull { it.netId == primary }
            // The header meta pads the id to four digits: net 7 shows "#0007", and 12345 shows
            // "#12345" because it is already longer.
            BdTabbedWindow(
                Modifier,
                header = {
                    BdHeader(
                        icon = text.icon,
                        title = text.title,
                        onBack = ::onClose,
                        meta = current?.let { "#%04d".format(it.netId) },
                    )
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                railWidth = 254.dp,
            ) {
                BdMainPage(page.main) {
                    BdSearchField(
                        value = query,
                        onValueChange = { query = it },
                        placeholder = text.search,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(6.dp))
                    BdSectionLabel(text.networks) {
                        OreText(options.size.toString(), color = colors[BdColors.faint], style = Bd.caption)
                    }
                    Spacer(Modifier.height(4.dp))
                    // A blank query shows every option. Otherwise an option matches by name,
                    // ignoring case, or by its decimal id. For the id check the query is trimmed
                    // and one leading "#" is removed, so "#12" matches nets 12, 112 and 120. "#07"
                    // does not match net 7, because "07" is not part of "7".
                    val shown = options.filter {
                        query.isBlank() ||
                                displayName(it).contains(query, ignoreCase = true) ||
                                it.netId.toString().contains(query.trim().removePrefix("#"))
                    }
                    ListWell {
                        // The empty box and the scroll column both use 108.dp as their smallest
                        // height, so the well keeps the same size when the filter leaves no rows.
                        if (shown.isEmpty()) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(108.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                OreText(text.empty, color = colors[BdColors.faint], style = Bd.caption)
                            }
                        } else {
                            // The list grows with its rows up to 170.dp and scrolls past that.
                            BdScrollColumn(
                                modifier = Modifier.heightIn(min = 108.dp, max = 170.dp),
                                verticalArrangement = Arrangement.spacedBy(2.dp),
                            ) {
                                for (option in shown) {
                                    // The callbacks are remembered with the option as the key, so
                                    // each row keeps the same lambda instances across
                                    // recompositions and gets new ones only when its option
                                    // changes.
                                    NetworkRow(
                                        option = option,
                                        isPrimary = option.netId == primary,
                                        editing = renaming == option.netId,
                                        text = text,
                                        onSelect = remember(option) { { gameThread.post { selectNet(option.netId) } } },
                                        onStartRename = remember(option) { { renaming = option.netId } },
                                        onCommitRename = remember(option) {
                                            { name ->
                                                renaming = null
                                                // A null name ends the edit without sending
                                                // anything, while any other value is sent as the new
                                                // name. Editing mode is left in both cases.
                                                if (name != null) {
                                                    gameThread.post { renameNet(option.netId, name) }
                                                }
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }

                    Spacer(Modifier.height(7.dp))
                    // The footer shows the current primary's name, or the none label when there is
                    // no match, followed by the clear and open actions.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OreText(text.primary, color = colors[BdColors.faint], style = Bd.caption, maxLines = 1)
                        Spacer(Modifier.width(3.dp))
                        OreText(
                            current?.let { displayName(it) } ?: text.none,
                            modifier = Modifier.weight(1f),
                            color = colors[BdColors.text],
                            style = Bd.caption,
                            maxLines = 1,
                        )
                        // Both actions are posted to the game thread.
                        BdChip(onClick = remember { { gameThread.post { clearPrimary() } } }, enabled = current != null) {
                            OreText(text.clear, color = colors[BdColors.muted], style = Bd.caption, maxLines = 1)
                        }
                        Spacer(Modifier.width(4.dp))
                        // Open is enabled and accented only while a primary net is present in the
                        // options.
                        BdChip(
                            onClick = remember { { gameThread.post { openTerminal() } } },
                            enabled = current != null,
                            accented = current != null,
                        ) {
                            OreText(
                                text.open,
                                color = colors[BdColors.accentDeep],
                                style = Bd.caption,
                                maxLines = 1,
                            )
                        }
                    }
                }
                // The extra pages are drawn after the main page with the same page selection, so
                // the rail tabs and their pages stay in step.
                InjectedPages(pages, page)
            }
        }
    }
}
