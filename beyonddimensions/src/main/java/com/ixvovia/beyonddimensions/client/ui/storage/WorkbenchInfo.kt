package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Immutable

/**
 * One workbench as the screen lists it: its id, its resolved title text, and whether it holds items.
 */
@Immutable
data class WorkbenchInfo(
    val id: String,
    val title: String,
    /** Whether the workbench's network widget is clearable. */
    val holdsItems: Boolean,
)
