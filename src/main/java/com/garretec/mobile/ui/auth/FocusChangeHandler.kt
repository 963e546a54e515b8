/*
 * Function object that copies whether a component is focused into a nullable Boolean state on each
 * focus change.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(
    private val focusedState: MutableState<Boolean?>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        focusedState.value = state.isFocused
    }
}
