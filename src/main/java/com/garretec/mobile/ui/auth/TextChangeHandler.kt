/*
 * Function object that writes each text change unchanged into the given String state.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        textState.value = text
    }
}
