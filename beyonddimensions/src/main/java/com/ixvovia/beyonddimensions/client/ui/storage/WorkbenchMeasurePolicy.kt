/*
 * Measures the single workbench child with no minimum size and places it centered in the full
 * available area, snapping each offset down to a multiple of the pixel size of one dp.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/** 把工作台居中放置，坐标向下对齐到整 dp 的像素数。 */
internal object WorkbenchMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // single() requires exactly one child; the minimums drop to 0 so the workbench can be
        // smaller than the area and be centered.
        val workbench = measurables.single().measure(
            constraints.copy(minWidth = 0, minHeight = 0)
        )
        // coerceAtLeast(1) keeps the divisor nonzero when one dp rounds to 0 px.
        val gui = 1.dp.roundToPx().coerceAtLeast(1)
        return layout(constraints.maxWidth, constraints.maxHeight) {
            // Example: maxWidth 300, width 101, gui 2 gives 199 / 2 = 99, then 99 / 2 = 49, then
            // 49 * 2 = 98.
            workbench.place(
                x = (constraints.maxWidth - workbench.width) / 2 / gui * gui,
                y = (constraints.maxHeight - workbench.height) / 2 / gui * gui
            )
        }
    }
}
