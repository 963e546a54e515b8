package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

/**
 * Writes each received string into the given state.
 */
class StringStateSetter(
    private val state: MutableState<String>,
) : (String) -> Unit {
    /**
     * Passes wherever a (String) -> Unit callback is expected.
     */
    override fun invoke(value: String) {
        state.value = value
    }
}
