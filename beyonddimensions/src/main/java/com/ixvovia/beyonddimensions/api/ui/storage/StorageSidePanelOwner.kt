/*
 * Lets a storage screen open or close side panels and report the open one, or null if none is
 * open.
 */
package com.ixvovia.beyonddimensions.api.ui.storage

import net.minecraft.resources.ResourceLocation

/**
 * 存储界面暴露出来的侧栏开关。
 */
interface StorageSidePanelOwner {
    fun openSidePanel(id: ResourceLocation): Boolean
    fun closeSidePanel()
    fun currentSidePanel(): ResourceLocation?
}
