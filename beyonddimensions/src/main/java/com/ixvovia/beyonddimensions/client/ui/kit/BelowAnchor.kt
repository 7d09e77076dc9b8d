/*
 * Computes where a popup goes relative to its anchor. Compose's Popup calls calculatePosition with
 * the anchor bounds, the window size and the measured popup size, and then places the popup at the
 * returned offset.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * 把 Popup 定位在锚点正下方（间隔 gap）：alignStart 时左边缘对齐锚点左边缘，否则右边缘对齐锚点右边缘；
 * 下方放不下就翻到上方，最终位置限制在窗口内。
 */
internal class BelowAnchor(private val gap: Int, private val alignStart: Boolean) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val w = popupContentSize.width
        val h = popupContentSize.height
        val x = if (alignStart) anchorBounds.left else anchorBounds.right - w
        val yBelow = anchorBounds.bottom + gap
        // The popup flips above only when its bottom would pass the window. For example, anchor
        // bottom 100, gap 4, height 50 and window height 140 give 154 > 140, so y = top - 54.
        val y = if (yBelow + h <= windowSize.height) yBelow else anchorBounds.top - gap - h
        // The upper bounds never drop below 0, so a popup larger than the window is pinned to 0
        // and coerceIn never gets an empty range.
        return IntOffset(
            x.coerceIn(0, (windowSize.width - w).coerceAtLeast(0)),
            y.coerceIn(0, (windowSize.height - h).coerceAtLeast(0)),
        )
    }
}
