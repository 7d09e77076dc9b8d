/*
 * Draws the furnace and energy screen bodies from menu data. The furnace shows lanes of input
 * slot, progress arrow and output slot above the player inventory. The energy view shows stored
 * and rate text, a fill bar and two history bar charts. ratio turns numbers into 0..1 shares, and
 * Charts converts the history once so each Chart canvas only scales the values to its height.
 * FurnaceSlots reads the slot ids per lane from the menu when built, while lane progress is passed
 * in on every call.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.*
import com.ixvovia.beyonddimensions.client.ui.kit.*
import com.ixvovia.beyonddimensions.client.ui.theme.*
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.ui.ore.display.OreText
import kotlin.math.abs

/**
 * A max of zero or below gives 0, and values outside 0..max clamp: 150 of 100 gives 1.
 */
private fun ratio(value: Long, max: Long): Float = if (max > 0) (value.toFloat() / max).coerceIn(0f, 1f) else 0f

class FurnaceSlots(menu: NetFurnaceMenu) {
    val lanes: List<Pair<Int, Int>> = menu.lanes().map { it.inputSlot() to it.outputSlot() }
}

@Composable
fun Furnace(
    lanes: List<NetFurnaceMenu.Lane>,
    slotIds: FurnaceSlots,
    playerSlots: List<Int>,
    text: FurnaceText,
    slots: ComposeMenuSlots<NetFurnaceMenu>,
) {
    val c = Bd.colors
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceEvenly) {
        slotIds.lanes.forEachIndexed { i, (input, output) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.bdSlotFrame(c)) { BdSlot(slots, input) }
                // An idle lane (total 0) shows an empty arrow.
                val lane = lanes.getOrNull(i)
                Progress(if (lane == null) 0f else ratio(lane.progress().toLong(), lane.total().toLong()))
                Box(Modifier.bdSlotFrame(c)) { BdSlot(slots, output) }
            }
        }
    }
    Spacer(Modifier.height(7.dp))
    BdInventorySection(text.inventory, playerSlots, slots)
}

/** Filled with the accent from the left up to [done] (0..1). */
@Composable
private fun Progress(done: Float) = Box(Modifier.padding(horizontal = 4.dp)) {
    BdIcon(BdIcons.arrowRight, tint = Bd.colors[BdColors.line])
    // clipRect keeps only the left done share of the accent copy drawn over the line-coloured
    // arrow, so 0.5 fills half of it.
    BdIcon(BdIcons.arrowRight, Modifier.drawWithContent { clipRect(right = size.width * done) { this@drawWithContent.drawContent() } }, Bd.colors[BdColors.accent])
}

/** Bar heights: stored as shares of the capacity, rate of its largest magnitude (-1..1). */
class Charts(bars: EnergyHistory.Bars) {
    val stored = FloatArray(bars.stored().size) { ratio(bars.stored()[it], bars.capacity()) }
    val rate: FloatArray = bars.rate().let { r ->
        val peak = r.maxOfOrNull { abs(it) } ?: 0L
        // Rates scale by the largest magnitude, so [-50, 100] gives [-0.5, 1]. An all-zero or
        // empty history gives zeros.
        FloatArray(r.size) { if (peak > 0) r[it].toFloat() / peak else 0f }
    }
}

@Composable
fun EnergyReadout(stored: Long, capacity: Long, rate: Long, charts: Charts, text: EnergyText) {
    val c = Bd.colors
    Readout(text.stored, "${formatExact(stored)} / ${formatExact(capacity)} ${text.unit}", c[BdColors.text])
    Box(Modifier.fillMaxWidth().height(5.dp).background(c[BdColors.sunken]).border(1.dp, c[BdColors.lineStrong])) {
        Box(Modifier.fillMaxWidth(ratio(stored, capacity)).fillMaxHeight().background(c[BdColors.accent]))
    }
    Spacer(Modifier.height(3.dp))
    Chart(charts.stored, false)
    Spacer(Modifier.height(6.dp))
    Readout(
        text.rate,
        (if (rate > 0) "+" else "") + formatExact(rate) + " " + text.perTick,
        c[if (rate > 0) BdColors.online else if (rate < 0) BdColors.danger else BdColors.muted],
    )
    Chart(charts.rate, true)
}

@Composable
private fun Readout(label: String, value: String, color: Color) = Row(Modifier.fillMaxWidth()) {
    OreText(label, color = Bd.colors[BdColors.faint], style = Bd.caption, maxLines = 1)
    Spacer(Modifier.weight(1f))
    OreText(value, color = color, style = Bd.caption, maxLines = 1)
}

/** The newest bar at the right edge; [signed] bars grow from the middle. */
@Composable
private fun Chart(heights: FloatArray, signed: Boolean) {
    val c = Bd.colors
    val up = c[if (signed) BdColors.online else BdColors.accent]
    val down = c[BdColors.danger]
    val line = c[BdColors.lineStrong]
    Canvas(Modifier.fillMaxWidth().height(24.dp).background(c[BdColors.sunken]).border(1.dp, line)) {
        // Unsigned bars rise from the bottom edge; signed bars grow either way from the middle
        // line.
        val base = if (signed) size.height / 2 else size.height
        if (signed) drawLine(line, Offset(0f, base), Offset(size.width, base))
        // Slot width is based on EnergyHistory.SIZE, not on the history's length, so a shorter
        // history sits at the right. If SIZE were 40 with 10 heights, the first bar would take
        // slot 30.
        val w = size.width / EnergyHistory.SIZE
        heights.forEachIndexed { i, v ->
            val h = v * base
            // A positive bar's top is base minus h; a negative bar starts at base and runs down,
            // with height |h|. With signed base 12px, v -0.5 draws 6px downward from the middle.
            // Each bar is at least 1px wide and leaves a 1px gap.
            drawRect(if (v < 0) down else up, Offset((EnergyHistory.SIZE - heights.size + i) * w, minOf(base, base - h)), Size(maxOf(w - 1f, 1f), abs(h)))
        }
    }
}
