/*
 * Callback that writes each string it receives into the held mutable state.
 */
package com.garretec.mobile.ui.files

class TextStateSetter(
    val state: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
