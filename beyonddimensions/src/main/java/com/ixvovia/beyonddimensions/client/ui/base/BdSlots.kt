/*
 * Links a BDBaseMenu's slots to Compose slot drawing and lays slot ids out in framed grids nine
 * wide. BdSlotAdapter builds each typed slot's icon and compact count and caches them by slot
 * index until that slot's stack changes. It sends resource-slot clicks either to the handler set
 * with setResourceMenu or to the menu. tick refreshes the cache for every typed slot and close
 * drops both the handler and the cache. The id helpers pick slot indexes by kind, and the section
 * composables draw them.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.client.ui.kit.*
import com.ixvovia.beyonddimensions.client.ui.theme.*
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu
import com.ixvovia.beyonddimensions.common.menu.widget.slot.*
import dev.compixel.forge.item.*
import dev.compixel.forge.slots.*
import dev.compixel.ui.ore.display.OreText
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.Slot
import kotlin.math.floor

/** Shows the compact amount; an empty-handed right-click goes to [setResourceMenu]. */
class BdSlotAdapter<M : BDBaseMenu>(private val menu: M) : SlotAdapter<M> {
    private var resourceMenu: ((Int) -> Unit)? = null

    /**
     * For each slot index, the stack last shown and the display built for it. The display is
     * reused while the current stack still equals the stored one, so the icon is snapshotted again
     * only after a change.
     */
    private val shown = HashMap<Int, Pair<KeyAmount, SlotDisplay>>()

    fun setResourceMenu(handler: ((Int) -> Unit)?) {
        resourceMenu = handler
    }

    private fun display(slot: AbstractStackTypedSlot): SlotDisplay {
        val stack = slot.stack
        shown[slot.index]?.let { (was, display) -> if (was == stack) return display }
        val key = stack.key()
        val icon = if (key is ItemStackKey && !key.isEmpty) ItemIcon.snapshot(key.readOnlyStack) else null
        // Only resource slots show a count. Other typed slots and empty stacks get an empty
        // string.
        val count = if (slot is ResourceSlot && !stack.isEmpty) compactCount(stack.amount()) else ""
        return SlotDisplay(icon, count).also { shown[slot.index] = stack to it }
    }

    fun tick() {
        menu.slots.forEach { if (it is AbstractStackTypedSlot) display(it) }
    }

    fun close() {
        resourceMenu = null
        shown.clear()
    }

    override fun stackFor(slot: Slot): SlotDisplay? = (slot as? AbstractStackTypedSlot)?.let(::display)

    override fun click(slot: Slot, button: Int, shift: Boolean): Boolean {
        // Non-resource slots report the click as not handled here.
        if (slot !is ResourceSlot) return false
        val handler = resourceMenu
        // A right-click (button 1) with nothing carried goes to the handler with the slot index
        // and is not sent to the menu. Any other button, a carried stack or no handler at all goes
        // to clickResource.
        if (button == 1 && handler != null && menu.carried.isEmpty) {
            handler(slot.index)
        } else {
            menu.clickResource(slot.index, button, shift)
        }
        // Handled even if not queued: resource slots never click through vanilla.
        return true
    }
}

/** 999 as is, then k, M, G… with one decimal below 10, rounded down: 1234 is 1.2k, 12345 is 12k. */
internal fun compactCount(amount: Long): String {
    // Negative amounts also take this branch and print unchanged.
    if (amount < 1000) return amount.toString()
    var value = amount.toDouble()
    // Starts at -1 because the loop divides at least once; the final value indexes into kMGTPE.
    var unit = -1
    // The unit < 5 check stops at index 5 (E), so Long.MAX_VALUE, about 9.22e18, ends as 9.2E.
    while (value >= 1000 && unit < 5) {
        value /= 1000
        unit++
    }
    // 1000 becomes 1.0, is floored to 1.0 and trimmed to 1, giving 1k. 999999 becomes 999.999 and
    // is floored to 999k. Only the branch below 10 keeps a decimal.
    val shown = if (value < 10) (floor(value * 10) / 10).toString().removeSuffix(".0") else floor(value).toLong().toString()
    return shown + "kMGTPE"[unit]
}

private fun ids(menu: BDBaseMenu, test: (Slot) -> Boolean): List<Int> = menu.slots.filter(test).map { it.index }

fun flagSlotIds(menu: BDBaseMenu): List<Int> = ids(menu) { it is FlagSlot }

fun resourceSlotIds(menu: BDBaseMenu): List<Int> = ids(menu) { it is ResourceSlot }

/**
 * A slot counts as a player slot when its container is a player Inventory, whatever its position
 * in the menu.
 */
fun playerSlotIds(menu: BDBaseMenu): List<Int> = ids(menu) { it.container is Inventory }

/** The caller passes [underlay] only while the slot is empty. */
@Composable
fun BdSlot(slots: ComposeMenuSlots<*>, id: Int, underlay: ItemIcon? = null) = Box(contentAlignment = Alignment.Center) {
    slots.Slot(id)
    // Drawn after the slot, so it sits on top at 40% opacity.
    underlay?.let { MinecraftItemIcon(it, Modifier.size(16.dp).alpha(0.4f)) }
}

@Composable
fun BdSlotGrid(menuSlots: ComposeMenuSlots<*>, slots: List<Int>, columns: Int) = Column {
    // Each row holds columns ids, so the last row may be short.
    slots.chunked(columns).forEach { row -> Row { row.forEach { BdSlot(menuSlots, it) } } }
}

@Composable
private fun Section(title: String, content: @Composable ColumnScope.() -> Unit) = Column {
    BdSectionLabel(title)
    Spacer(Modifier.height(2.dp))
    content()
}

@Composable
private fun Grid(slots: ComposeMenuSlots<*>, ids: List<Int>) = Box(Modifier.bdSlotFrame(Bd.colors)) { BdSlotGrid(slots, ids, 9) }

@Composable
fun BdSlotSection(title: String, slotIds: List<Int>, slots: ComposeMenuSlots<*>, hint: String? = null) = Section(title) {
    // An empty id list draws only the title and the hint, with no empty frame.
    if (slotIds.isNotEmpty()) Grid(slots, slotIds)
    hint?.let { OreText(it, color = Bd.colors[BdColors.faint], style = Bd.caption) }
}

@Composable
fun BdInventorySection(title: String, slotIds: List<Int>, slots: ComposeMenuSlots<*>) = Section(title) {
    // The first 27 ids, three rows of nine, go in the upper grid and the rest below a 3dp gap. The
    // order of slotIds therefore decides which slots land in each grid.
    Grid(slots, slotIds.take(27))
    Spacer(Modifier.height(3.dp))
    Grid(slots, slotIds.drop(27))
}
