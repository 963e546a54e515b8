/*
 * Writes each string it is called with into the wrapped state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

class TextStateUpdater(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        state.value = input
    }
}
