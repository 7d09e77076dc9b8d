/*
 * Builds the network control screen as Compose content by reading the network id, the network name
 * and the member list from the menu container, and lays them out as a tabbed window with a member
 * list beside a panel for the selected member. Member data passes through readMembers, which turns
 * the container's list into sorted view models and reuses them until the container hands out a
 * different list instance. Clicking a row only changes the local selection, which is kept as a
 * UUID. Refresh and member actions are posted to gameThread and reach the container from there.
 * While the member list is empty, the frame draws no window.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.client.ui.base.BdMenuScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyphButton
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollColumn
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu

import dev.compixel.host.gameState
import dev.compixel.ui.ore.display.OreText

import java.util.UUID

import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory

/**
 * 网络控制台 UI：左侧为成员列表，右侧为选中成员的管理面板。
 * 刷新与成员操作请求都经游戏线程提交给 [NetControlMenu]。
 */
class NetControlScreen(
    menu: NetControlMenu,
    inventory: Inventory,
    title: Component,
) : BdMenuScreen<NetControlMenu>(menu, title) {

    /**
     * Built once from the title string. It supplies every label this screen uses: icon, title,
     * members, refresh, alone.
     */
    private val text = NetControlText(title.string)

    /** 列表缓存：容器成员没变就不重建视图模型 */
    private var cachedMembers: List<NetControlMenu.Member> = emptyList()
    /**
     * Derived from cachedMembers. The two fields change only together inside readMembers, so this
     * list always matches the last source list seen.
     */
    private var members: List<MemberView> = emptyList()

    /** 读取并缓存成员视图模型（按角色降序、名称升序）。列表引用没变直接返回缓存。 */
    private fun readMembers(): List<MemberView> {
        val source = container.members()
        // Identity check, not equality: any new list instance from the container rebuilds the view
        // models, even with the same contents. The same instance reuses the cached list.
        if (source !== cachedMembers) {
            cachedMembers = source
            // With no local player this is null, so no member is marked as self.
            val me = Minecraft.getInstance().player?.uuid
            // Each view model also stores the set of NetControlAction entries for which allows
            // returns true, computed once per rebuild. Ordering example: (role ordinal 2, "bob"),
            // (0, "Ann"), (2, "alice") sort to alice, bob, Ann, because role comes first and
            // lowercasing makes the name order ignore case.
            members = source.map {
                MemberView(
                    id = it.id(), name = it.name(), role = it.role(),
                    allowed = NetControlAction.entries.filter { a -> it.allows(a) }.toSet(),
                    self = it.id() == me,
                )
            }.sortedWith(compareByDescending<MemberView> { it.role.ordinal }.thenBy { it.name.lowercase() })
        }
        // When the source list is unchanged, the same list instance is returned again.
        return members
    }

    @Composable
    override fun Content() {
        // Shown in the header through "#%04d", so 7 becomes "#0007" and 12345 stays "#12345".
        val networkId by gameState { container.networkId() }
        // 网络名经 DimensionsNet.getNetworkName 解析
        val netName by gameState { DimensionsNet.getNetworkName(container.networkId(), container.networkName()).string }
        // Re-reading is cheap because of the identity cache in readMembers. Only a new list
        // instance from the container produces new view models.
        val participants by gameState { readMembers() }
        val c = Bd.colors

        // Only the UUID is kept, so the selection survives list rebuilds. A UUID that leaves the
        // list falls back below.
        var chosen by remember { mutableStateOf<UUID?>(null) }
        // The same selection object drives the main rail tab, the main page, and both the injected
        // tabs and the injected pages. Opening "main" selects the built-in page.
        val page = rememberPageSelection()

        BdScreenFrame {
            // With an empty member list the frame shows no window at all, so `selected` below is
            // never computed from an empty list.
            if (participants.isNotEmpty()) {
                // 选中成员：优先用户所选，其次自己，否则第一个
                val selected = participants.firstOrNull { it.id == chosen }
                    ?: participants.firstOrNull { it.self }
                    ?: participants.first()
                // The header gets onClose as its close action. The rail starts with the built-in
                // tab and is followed by the injected tabs.
                BdTabbedWindow(
                    Modifier,
                    header = {
                        BdHeader(text.icon, netName, ::onClose, "#%04d".format(networkId))
                    },
                    rail = {
                        BdRailTab(
                            text.title, BdIcons.main,
                            page.main,
                        ) { page.open("main") }
                        InjectedTabs(pages, page)
                    },
                    railWidth = 274.dp,
                ) {
                    BdMainPage(page.main) {
                        Row {
                            Column(Modifier.weight(1f)) {
                                BdSectionLabel(text.members) {
                                    OreText(participants.size.toString(), color = c[BdColors.faint], style = Bd.caption)
                                    Spacer(Modifier.width(3.dp))
                                    // The refresh request is posted to gameThread rather than run
                                    // in the click handler. readMembers rebuilds the view only if
                                    // the container then returns a different list instance.
                                    BdGlyphButton(
                                        BdIcons.refresh, text.refresh,
                                        { gameThread.post { container.refresh() } },
                                        size = 11.dp,
                                    )
                                }
                                Spacer(Modifier.height(5.dp))
                                // Row spacing is 2 dp. Member rows are drawn in the sorted order
                                // that readMembers produced.
                                ListWell {
                                    // The list grows from 108 dp to 200 dp, then scrolls.
                                    BdScrollColumn(
                                        Modifier.heightIn(min = 108.dp, max = 200.dp),
                                        Arrangement.spacedBy(2.dp),
                                    ) {
                                        for (member in participants) {
                                            // The click stores the id, not the row object,
                                            // matching how the selection is resolved above.
                                            MemberRow(member, member == selected, text) { chosen = member.id }
                                        }
                                        // 只有自己一个成员时给出提示
                                        if (participants.size == 1) {
                                            // Appears under the single row when the list holds
                                            // exactly one member. With two or more members it is
                                            // not drawn.
                                            OreText(
                                                text.alone,
                                                Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 6.dp, vertical = 8.dp),
                                                color = c[BdColors.faint],
                                                style = Bd.caption,
                                            )
                                        }
                                    }
                                }
                            }
                            // The panel has a fixed width of 92 dp. The list column is weighted,
                            // so it takes all remaining width in the row.
                            Spacer(Modifier.width(8.dp))
                            // The callback captures `selected` as resolved in this composition. If
                            // the selection falls back to another member, the next composition
                            // picks up the new target.
                            MemberPanel(selected, text, Modifier.width(92.dp)) { action ->
                                gameThread.post {
                                    // The request carries the role this screen last read for the
                                    // target, along with its id and the action.
                                    container.request(NetControlMenu.Request(selected.id, action, selected.role))
                                }
                            }
                        }
                    }

                    // Draws the extra pages from `pages`. They are driven by the same `page`
                    // selection as the injected rail tabs.
                    InjectedPages(pages, page)
                }
            }
        }
    }
}
