/*
 * Draws two 11dp glyph buttons with a 2dp gap between them; the JvmName places this function in
 * the StorageWorkbenchKt class for Java callers.
 */
@file:JvmName("StorageWorkbenchKt")

package com.ixvovia.beyonddimensions.api.ui.storage

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyphButton
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons

/** 两个清空按钮:放回存储 / 放回背包。 */
@Composable
fun WorkbenchClearButtons(
    text: WorkbenchClearText,
    onClear: (toStorage: Boolean) -> Unit,
) {
    // Passes true, the same toStorage flag that clearItems takes, so items go back to storage.
    BdGlyphButton(
        icon = BdIcons.toStorage,
        tooltip = text.toStorage,
        onClick = { onClear(true) },
        size = 11.dp,
    )
    Spacer(Modifier.width(2.dp))
    // Passes false, which sends items back to the player's inventory instead.
    BdGlyphButton(
        icon = BdIcons.toInventory,
        tooltip = text.toInventory,
        onClick = { onClear(false) },
        size = 11.dp,
    )
}
