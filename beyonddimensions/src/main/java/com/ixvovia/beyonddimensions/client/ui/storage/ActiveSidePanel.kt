package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Immutable

import net.minecraft.resources.ResourceLocation

/** Snapshot of the currently open side panel. */
@Immutable
data class ActiveSidePanel(
    /** Panel identity. */
    val id: ResourceLocation,
    val contentWidth: Int,
    val totalWidth: Int,
    val openSerial: Long,
)
