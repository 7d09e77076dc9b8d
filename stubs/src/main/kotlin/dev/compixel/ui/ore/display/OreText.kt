// Replacement for the compose host library's OreText.
package dev.compixel.ui.ore.display

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

val LocalOreTextStyle = staticCompositionLocalOf { TextStyle.Default }

@Composable
fun OreText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalOreTextStyle.current,
    maxLines: Int = Int.MAX_VALUE,
) = BasicText(text, modifier, style.merge(TextStyle(color = color)), overflow = TextOverflow.Ellipsis, softWrap = maxLines != 1, maxLines = maxLines)
