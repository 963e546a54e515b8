/*
 * Writes each new text value into the given Compose string state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

private class TextStateSetter2(
    private val state: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        state.value = text
    }
}
