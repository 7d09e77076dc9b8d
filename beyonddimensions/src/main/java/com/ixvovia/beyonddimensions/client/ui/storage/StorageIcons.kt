/*
 * Shares one composable info icon, tinted with the theme's faint color.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Composable

import com.ixvovia.beyonddimensions.client.ui.kit.BdIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

internal object StorageIcons {
  /**
   * Held as a lambda value, so callers can pass it straight as a composable slot.
   */
  val infoIcon: @Composable () -> Unit = {
    BdIcon(BdIcons.info, tint = Bd.colors[BdColors.faint])
  }
}
