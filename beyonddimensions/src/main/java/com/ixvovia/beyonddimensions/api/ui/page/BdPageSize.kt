package com.ixvovia.beyonddimensions.api.ui.page

/** A page's least size in dp. */
data class BdPageSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val Default = BdPageSize(0, 0)
    }
}
