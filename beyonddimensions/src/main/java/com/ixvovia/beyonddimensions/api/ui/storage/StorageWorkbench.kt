/*
 * Defines what a mod supplies for a storage workbench: a title, a size, optional action buttons
 * (none by default) and Compose content drawn with the context and scope.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import androidx.compose.runtime.Composable
import net.minecraft.network.chat.Component

/**
 * 其它 mod 可以提供的 Compose 存储工作台界面。
 */
interface StorageWorkbench {
    fun title(context: StorageWorkbenchContext): Component

    /** 工作台的尺寸。 */
    fun size(context: StorageWorkbenchContext): StorageWorkbenchSize

    /** 额外的操作按钮,缺省不显示任何内容。 */
    @Composable
    fun Actions(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {}

    @Composable
    fun Content(context: StorageWorkbenchContext, scope: StorageWorkbenchScope)
}
