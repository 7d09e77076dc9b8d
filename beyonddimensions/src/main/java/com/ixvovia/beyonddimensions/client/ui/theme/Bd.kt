package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.foundation.text.selection.*
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import dev.compixel.ui.Design
import dev.compixel.ui.ore.display.LocalOreTextStyle

/** Text keys stay readable on every fill key; [faint] is also the disabled ink. */
@Suppress("EnumEntryName")
enum class BdColors(internal val argb: Long) {
    scrim(0x99000000), window(0xFF1B1D23), surface(0xFF282B34), hover(0xFF343845), sunken(0xFF121318),
    line(0xFF3B3F4B), lineStrong(0xFF5C6171), text(0xFFECEEF3), muted(0xFFB4B8C4), faint(0xFF848A9C),
    accent(0xFF4FA3FF), accentDeep(0xFF94C8FF), accentSoft(0x404FA3FF), online(0xFF5BD68F), danger(0xFFFF6B6B),
}

@Immutable
class BdPalette internal constructor(private val colors: List<Color>) {
    operator fun get(key: BdColors): Color = colors[key.ordinal]
}

/** BD's one (dark) theme. */
object Bd {
    val colors = BdPalette(BdColors.entries.map { Color(it.argb) })
    val caption = TextStyle(fontSize = 7.sp, lineHeight = 9.sp)
    val overline = TextStyle(fontSize = 6.sp, lineHeight = 8.sp, letterSpacing = 0.3.sp)
    val body = TextStyle(fontSize = 8.sp, lineHeight = 10.sp)
}

/** Provides the caption as the default text style and text selection in the accent. */
object BdDesign : Design() {
    @Composable
    override fun Provide(content: @Composable () -> Unit) {
        CompositionLocalProvider(
            LocalOreTextStyle provides Bd.caption,
            LocalTextSelectionColors provides TextSelectionColors(Bd.colors[BdColors.accent], Bd.colors[BdColors.accentSoft]),
            content = content,
        )
    }
}
