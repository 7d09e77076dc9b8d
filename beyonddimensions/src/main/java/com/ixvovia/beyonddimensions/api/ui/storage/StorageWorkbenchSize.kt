package com.ixvovia.beyonddimensions.api.ui.storage

/**
 * Layout size for a Storage workbench UI.
 */
data class StorageWorkbenchSize(val width: Int, val height: Int)
