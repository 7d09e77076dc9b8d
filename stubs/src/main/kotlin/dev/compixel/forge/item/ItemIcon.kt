// Replacement for the compose host library's item icons.
package dev.compixel.forge.item

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.skiaCanvas
import androidx.compose.ui.text.*
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import dev.compixel.forge.drawing.NativeRefresh
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.item.ItemStack

data class NativeItemOptions(val renderSize: Int, val atlasSize: Int)

sealed class ItemIcon {
    data class Snapshot(val itemId: String, val count: Int, val customName: String?) : ItemIcon() {
        val empty get() = count <= 0 || itemId == "minecraft:air"
    }

    class Drawn(val name: String, val draw: (GuiGraphics) -> Unit, val refresh: NativeRefresh) : ItemIcon() {
        override fun equals(other: Any?) = other is Drawn && other.name == name
        override fun hashCode() = name.hashCode()
        override fun toString() = "Drawn($name)"
    }

    companion object {
        fun snapshot(stack: ItemStack): ItemIcon =
            Snapshot(BuiltInRegistries.ITEM.getKey(stack.item).toString(), if (stack.isEmpty) 0 else stack.count, stack.get(DataComponents.CUSTOM_NAME)?.string)

        fun drawn(name: String, draw: (GuiGraphics) -> Unit, refresh: NativeRefresh): ItemIcon = Drawn(name, draw, refresh)
    }
}

// A placeholder icon: a square coloured from the item id, with the first letter of its path.
@Composable
fun MinecraftItemIcon(icon: ItemIcon, modifier: Modifier = Modifier) {
    val m = modifier.size(16.dp)
    when (icon) {
        is ItemIcon.Snapshot -> if (!icon.empty) {
            val measurer = rememberTextMeasurer()
            val colour = Color.hsv(Math.floorMod(icon.itemId.hashCode(), 360).toFloat(), 0.55f, 0.62f)
            val letter = icon.itemId.substringAfter(':').take(1).uppercase()
            Canvas(m) {
                drawRect(colour)
                val text = measurer.measure(letter, TextStyle(Color.White, (size.minDimension * 0.7f).toSp(), FontWeight.Bold))
                drawText(text, topLeft = Offset((size.width - text.size.width) / 2, (size.height - text.size.height) / 2))
            }
        }
        is ItemIcon.Drawn -> {
            val frame = remember { mutableLongStateOf(0L) }
            if (icon.refresh == NativeRefresh.EVERY_FRAME) LaunchedEffect(icon) { while (true) withFrameNanos { frame.longValue = it } }
            Canvas(m) {
                frame.longValue
                drawIntoCanvas { c ->
                    val n = c.skiaCanvas
                    n.save(); n.scale(size.width / 16f, size.height / 16f)
                    try { icon.draw(GuiGraphics(n)) } finally { n.restore() }
                }
            }
        }
    }
}
