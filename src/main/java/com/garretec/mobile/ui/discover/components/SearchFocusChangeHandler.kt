/*
 * Turns focus callbacks into edge events by comparing each new state with the saved flag:
 * onFocusGained runs only on a false-to-true change and onFocusLost only on true-to-false, then
 * the flag is updated; a repeated state calls nothing.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SearchFocusChangeHandler(
    private val onFocusGained: () -> Unit,
    private val onFocusLost: () -> Unit,
    private val hasFocus: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        val wasFocused = hasFocus.value
        val focused = focusState.isFocused
        if (focused && !wasFocused) {
            onFocusGained()
        } else if (hasFocus.value && !focusState.isFocused) {
            onFocusLost()
        }
        hasFocus.value = focusState.isFocused
    }
}
