package com.ixvovia.beyonddimensions.api.ui.storage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * 存储界面的侧栏。内容是普通的 Compose 内容块。
 */
interface StorageSidePanel {
    /** 返回 false 时当前存储界面不显示这块侧栏(缺省全开)。 */
    fun appliesTo(context: StorageSidePanelContext): Boolean = true

    /** 这块面板的初始宽度。 */
    fun width(context: StorageSidePanelContext): Int = StorageSidePanels.DEFAULT_WIDTH

    /** 面板打开时调用。 */
    fun onOpen(context: StorageSidePanelContext) {}

    /** 面板关闭时调用。 */
    fun onClose(context: StorageSidePanelContext) {}

    /**
     * Content gets the Column scope as its receiver, so Column-only modifiers are in reach.
     */
    @Composable
    fun ColumnScope.Content(
        context: StorageSidePanelContext,
        scope: StorageSidePanelScope,
    )
}
