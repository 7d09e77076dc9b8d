package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.foundation.text.selection.*
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import dev.compixel.ui.Design
import dev.compixel.ui.ore.display.LocalOreTextStyle

/**
 * The palette keys, each with its colour in BD's dark look. Text keys ([text], [muted], [faint]) stay
 * readable on every fill key; [faint] is also the disabled ink, [accent] marks selected and on states.
 */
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

@Immutable
private class BdTheme(val colors: BdPalette, val caption: TextStyle, val overline: TextStyle, val body: TextStyle)

private val dark = BdTheme(
    BdPalette(BdColors.entries.map { Color(it.argb) }),
    caption = TextStyle(fontSize = 7.sp, lineHeight = 9.sp),
    overline = TextStyle(fontSize = 6.sp, lineHeight = 8.sp, letterSpacing = 0.3.sp),
    body = TextStyle(fontSize = 8.sp, lineHeight = 10.sp),
)

private val LocalBdTheme = staticCompositionLocalOf { dark }

/** The theme as the composables under [BdDesign] read it. */
object Bd {
    val colors: BdPalette @Composable get() = LocalBdTheme.current.colors
    val caption: TextStyle @Composable get() = LocalBdTheme.current.caption
    val overline: TextStyle @Composable get() = LocalBdTheme.current.overline
    val body: TextStyle @Composable get() = LocalBdTheme.current.body
}

/** BD's screens' design: provides the dark theme and text selection in the accent. */
object BdDesign : Design() {
    @Composable
    override fun Provide(content: @Composable () -> Unit) {
        val c = dark.colors
        CompositionLocalProvider(
            LocalBdTheme provides dark,
            LocalOreTextStyle provides dark.caption,
            LocalTextSelectionColors provides TextSelectionColors(c[BdColors.accent], c[BdColors.accentSoft]),
            content = content,
        )
    }
}
