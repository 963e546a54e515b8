/*
 * Writes each received string into a MutableState, so composables that read it recompose.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.MutableState

class TextStateSetter(val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        textState.value = text
    }
}
