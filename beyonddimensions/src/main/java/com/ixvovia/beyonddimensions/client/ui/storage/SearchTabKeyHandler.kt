/*
 * Toggles search-field focus on Tab, using the shared searchFocused state to choose between
 * clearing focus and requesting it; other keys return false so they pass on.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Tab 键在搜索框获得焦点与失去焦点之间切换；其他按键不处理。
 */
internal class SearchTabKeyHandler(
    private val focusManager: FocusManager,
    private val searchFocus: FocusRequester,
    private val searchFocused: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.key != Key.Tab) {
            return false
        }
        // Only key-down toggles, yet both down and up of Tab return true, so one press flips focus
        // once and the release is consumed too.
        if (event.type == KeyEventType.KeyDown) {
            if (searchFocused.value) {
                focusManager.clearFocus()
            } else {
                searchFocus.requestFocus()
            }
        }
        return true
    }
}
