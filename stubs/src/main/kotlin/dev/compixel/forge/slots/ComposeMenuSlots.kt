// Replacement for the compose host library's menu slots.
package dev.compixel.forge.slots

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.*
import androidx.compose.ui.input.pointer.*
import androidx.compose.ui.layout.*
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.*
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.host.gameState
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.ClickType
import net.minecraft.world.inventory.Slot

data class MenuSlotBounds(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun contains(x: Double, y: Double) = x >= left && x < right && y >= top && y < bottom
}

data class SlotDisplay(val icon: ItemIcon?, val count: String)

interface SlotAdapter<M> {
    fun stackFor(slot: Slot): SlotDisplay? = null
    fun click(slot: Slot, button: Int, shift: Boolean): Boolean = false
}

class ComposeMenuSlots<M : AbstractContainerMenu>(val menu: M, val adapter: SlotAdapter<M>) {
    val interactionsEnabled = true
    internal var pxPerGui = 1f
    private val slotBounds = HashMap<Int, MenuSlotBounds>()
    private var area: MenuSlotBounds? = null
    private var lastClick = -1 to 0L

    fun bounds(index: Int): MenuSlotBounds? = slotBounds[index]
    fun areaBounds(): MenuSlotBounds? = area

    private fun LayoutCoordinates.gui(): MenuSlotBounds? {
        val r = boundsInWindow()
        return if (r.width <= 0f || r.height <= 0f) null else MenuSlotBounds(r.left / pxPerGui, r.top / pxPerGui, r.right / pxPerGui, r.bottom / pxPerGui)
    }

    @Composable
    fun areaModifier(): Modifier {
        DisposableEffect(this) { onDispose { area = null } }
        return Modifier.onGloballyPositioned { area = it.gui() }
    }

    @Composable
    fun Slot(index: Int, modifier: Modifier = Modifier) {
        val display by gameState(index) { menu.slots.getOrNull(index)?.let { adapter.stackFor(it) ?: defaultDisplay(it) } }
        DisposableEffect(index) { onDispose { slotBounds.remove(index) } }
        Box(
            modifier.size(18.dp).background(SLOT).border(1.dp, EDGE)
                .onGloballyPositioned { c -> c.gui()?.let { slotBounds[index] = it } ?: slotBounds.remove(index) }
                .pointerInput(index) {
                    awaitPointerEventScope {
                        while (true) {
                            val e = awaitPointerEvent()
                            if (e.type != PointerEventType.Press) continue
                            e.changes.forEach { it.consume() }
                            click(index, if (e.buttons.isSecondaryPressed) 1 else if (e.buttons.isTertiaryPressed) 2 else 0)
                        }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            display?.icon?.let { MinecraftItemIcon(it, Modifier.size(16.dp)) }
            display?.count?.takeIf { it.isNotEmpty() }?.let {
                BasicText(it, Modifier.align(Alignment.BottomEnd).padding(end = 1.dp), style = COUNT, softWrap = false, maxLines = 1)
            }
        }
    }

    private fun defaultDisplay(slot: Slot): SlotDisplay? {
        val stack = slot.item
        return if (stack.isEmpty) null else SlotDisplay(ItemIcon.snapshot(stack), if (stack.count > 1) stack.count.toString() else "")
    }

    fun click(index: Int, button: Int) {
        val shift = Screen.hasShiftDown()
        // A second left click within 250 ms while carrying gathers (double click).
        val double = button == 0 && lastClick.first == index && System.currentTimeMillis() - lastClick.second < 250 && !menu.carried.isEmpty
        lastClick = index to System.currentTimeMillis()
        if (index >= 0) {
            val slot = menu.slots.getOrNull(index) ?: return
            if (adapter.click(slot, button, shift)) return
        }
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        val type = when {
            index < 0 -> ClickType.PICKUP
            button == 2 -> ClickType.CLONE
            shift -> ClickType.QUICK_MOVE
            double -> ClickType.PICKUP_ALL
            else -> ClickType.PICKUP
        }
        mc.gameMode?.handleInventoryMouseClick(menu.containerId, index, button, type, player)
    }

    private companion object {
        val SLOT = Color(0xFF8B8B8B)
        val EDGE = Color(0xFF5A5A5A)
        val COUNT = TextStyle(Color.White, 8.sp, shadow = Shadow(Color(0xFF3F3F3F), Offset(1f, 1f)))
    }
}
