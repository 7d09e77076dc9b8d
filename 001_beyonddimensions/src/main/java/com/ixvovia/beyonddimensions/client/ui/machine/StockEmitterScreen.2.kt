package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

import dev.compixel.ui.ore.display.OreText

/** Signal lamp + on/off text coloured by the emitting state. */
@Composable
private fun Signal(emitting: Boolean, text: StockEmitterText) {
    val c = Bd.colors
    // The lamp and its label share this one colour.
    val ink = if (emitting) c[BdColors.online] else c[BdColors.faint]
    Row(verticalAlignment = Alignment.CenterVertically) {
        // When emitting, the lamp is filled and bordered in the same ink. When off, it gets a
        // sunken fill with a strong border, so it still shows as an outlined square.
        Box(
            Modifier
                .size(5.dp)
                .background(if (emitting) ink else c[BdColors.sunken])
                .border(1.dp, if (emitting) ink else c[BdColors.lineStrong]),
        )
        Spacer(Modifier.width(3.dp))
        // maxLines = 1 keeps the on/off label on a single row.
        OreText(if (emitting) text.on else text.off, color = ink, maxLines = 1, style = Bd.caption)
    }
}
