/*
 * Supplies the translated strings and the row and panel pieces that the net-control and
 * primary-net screens build on. Each NetText subclass resolves its strings once, when it is
 * constructed. MemberRow and MemberPanel draw a MemberView, and the panel turns each allowed
 * action into a chip that reports back through onAction. NetworkRow shows one network option, or a
 * rename field while editing, and passes the result to onCommitRename. ListRow is the row shell
 * shared by both lists.
 */
package com.ixvovia.beyonddimensions.client.ui.network

import androidx.compose.foundation.*
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.*
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.dimensionnet.*
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.*
import com.ixvovia.beyonddimensions.client.ui.theme.*
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.ui.ore.display.OreText
import java.util.UUID
import net.minecraft.world.item.ItemStack

// Pieces of the net control and primary-net screens.

abstract class NetText(val title: String) {
    /**
     * The icon is snapshotted once per text instance, from a stack of the net terminal block.
     */
    val icon: ItemIcon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_TERMINAL_BLOCK.get()))
}

class NetControlText(title: String) : NetText(title) {
    val members = tr("ui.beyonddimensions.net_control.members")
    val refresh = tr("ui.beyonddimensions.net_control.refresh")
    val alone = tr("ui.beyonddimensions.net_control.alone")
    /**
     * Every NetRole entry gets a string, so the getValue lookups in MemberRow and MemberPanel
     * cannot miss a role.
     */
    val roles = NetRole.entries.associateWith { tr(it.translationKey()) }
    /**
     * Each key is the fixed prefix plus the lowercased enum name. Every NetControlAction entry is
     * covered, so the getValue lookup in MemberPanel always finds a string.
     */
    val actions = NetControlAction.entries.associateWith { tr("ui.beyonddimensions.net_control.action." + it.name.lowercase()) }
}

class PrimaryNetText(title: String) : NetText(title) {
    val search = tr("ui.beyonddimensions.primary_net.search")
    val networks = tr("ui.beyonddimensions.primary_net.networks")
    val empty = tr("ui.beyonddimensions.primary_net.empty")
    val primary = tr("ui.beyonddimensions.primary_net.primary")
    val none = tr("ui.beyonddimensions.primary_net.none")
    val clear = tr("ui.beyonddimensions.primary_net.clear")
    val open = tr("ui.beyonddimensions.primary_net.open")
    val rename = tr("ui.beyonddimensions.primary_net.rename")
    val renameHint = tr("ui.beyonddimensions.primary_net.rename_hint")
}

/**
 * allowed decides which action chips MemberPanel offers for this member.
 */
data class MemberView(val id: UUID, val name: String, val role: NetRole, val allowed: Set<NetControlAction>, val self: Boolean)

/**
 * The label comes from DimensionsNet.getNetworkName, which is given both the id and the option's
 * own name, rather than from name() alone.
 */
fun displayName(option: PrimaryNetSwitcherMenu.Option): String = DimensionsNet.getNetworkName(option.netId(), option.name()).string

@Composable
fun ListWell(content: @Composable () -> Unit) {
    val c = Bd.colors
    // Sunken fill, strong border and 2 dp inset, drawn around a list's rows.
    Box(Modifier.fillMaxWidth().background(c[BdColors.sunken]).border(1.dp, c[BdColors.lineStrong]).padding(2.dp)) { content() }
}

/** A list row washed in accent while [selected]; clickable when [onClick] is given. */
@Composable
private fun ListRow(selected: Boolean, onClick: (() -> Unit)?, content: @Composable RowScope.() -> Unit) = Row(
    Modifier.fillMaxWidth().heightIn(min = 14.dp)
        .then(if (onClick != null) Modifier.bdClickable(remember { MutableInteractionSource() }, onClick = onClick) else Modifier)
        .background(if (selected) Bd.colors[BdColors.accentSoft] else Color.Transparent).padding(horizontal = 4.dp),
    Arrangement.spacedBy(3.dp),
    Alignment.CenterVertically,
    content,
)

@Composable
fun MemberRow(member: MemberView, selected: Boolean, text: NetControlText, onClick: () -> Unit) = ListRow(selected, onClick) {
    // The name takes all remaining width through weight(1f), so the role caption stays at the
    // right edge.
    OreText(member.name, Modifier.weight(1f), Bd.colors[if (selected) BdColors.accentDeep else BdColors.text], Bd.body, 1)
    OreText(text.roles.getValue(member.role), color = Bd.colors[BdColors.faint], style = Bd.caption, maxLines = 1)
}

@Composable
fun MemberPanel(member: MemberView, text: NetControlText, modifier: Modifier, onAction: (NetControlAction) -> Unit) {
    val c = Bd.colors
    Column(modifier, Arrangement.spacedBy(3.dp)) {
        OreText(member.name, color = c[BdColors.text], style = Bd.body, maxLines = 1)
        OreText(text.roles.getValue(member.role), color = c[BdColors.faint], style = Bd.caption, maxLines = 1)
        // Chips follow the set's iteration order. An empty set leaves only the name and the role.
        for (action in member.allowed) {
            BdChip({ onAction(action) }, Modifier.fillMaxWidth()) {
                OreText(text.actions.getValue(action), color = c[BdColors.text], style = Bd.caption, maxLines = 1)
            }
        }
    }
}

/** While [editing], a field takes focus: Enter commits the typed name, Escape or losing focus commits null. */
@Composable
fun NetworkRow(
    option: PrimaryNetSwitcherMenu.Option,
    isPrimary: Boolean,
    editing: Boolean,
    text: PrimaryNetText,
    onSelect: () -> Unit,
    onStartRename: () -> Unit,
    onCommitRename: (String?) -> Unit,
) {
    val c = Bd.colors
    // Once editing ended, the field leaving commits nothing.
    val stillEditing by rememberUpdatedState(editing)
    // While editing, the row gets no click handler, so clicks inside the field do not select the
    // network. The accent wash still follows isPrimary.
    ListRow(isPrimary, if (editing) null else onSelect) {
        if (editing) {
            // The draft starts from the option's own name, or empty when that is null. It lives
            // only while this branch is composed, so each new edit starts afresh.
            var value by remember { mutableStateOf(option.name() ?: "") }
            // Focus loss counts only after the field has actually held focus. Otherwise the first
            // focus callback, reported before requestFocus takes effect, would commit null at
            // once.
            var focused by remember { mutableStateOf(false) }
            val focus = remember { FocusRequester() }
            BdTextField(value, { value = it }, text.renameHint, Modifier.weight(1f).focusRequester(focus).onFocusChanged {
                // stillEditing is checked too, so losing focus after an Enter commit has already
                // ended editing does not send a second, null commit.
                if (it.hasFocus) focused = true else if (focused && stillEditing) onCommitRename(null)
            }.onPreviewKeyEvent {
                // Enter and NumPadEnter commit the typed text. Escape commits null through takeIf.
                // Every other key returns false and reaches the field.
                val commit = it.key == Key.Enter || it.key == Key.NumPadEnter
                if (!commit && it.key != Key.Escape) return@onPreviewKeyEvent false
                // Both the down and the up event of these keys are consumed, but only KeyDown
                // commits, so one press commits once.
                if (it.type == KeyEventType.KeyDown) onCommitRename(value.takeIf { commit })
                true
            })
            // Runs once, when the edit branch enters composition, so the user can type straight
            // away.
            LaunchedEffect(Unit) { focus.requestFocus() }
        } else {
            OreText(displayName(option), Modifier.weight(1f), c[if (isPrimary) BdColors.accentDeep else BdColors.text], Bd.body, 1)
            // Pads the id to four digits: 7 gives "#0007", and 12345 stays "#12345".
            OreText("#%04d".format(option.netId()), color = c[BdColors.faint], style = Bd.caption, maxLines = 1)
            BdChip(onStartRename) { OreText(text.rename, color = c[BdColors.muted], style = Bd.caption, maxLines = 1) }
        }
    }
}
