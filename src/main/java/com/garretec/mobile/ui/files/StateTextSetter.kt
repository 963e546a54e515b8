package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

/**
 * Writes the entered text into [targetState].
 */
class StateTextSetter(
    val targetState: MutableState<String>,
) : Function1<String, Unit> {

    /**
     * Any string is stored exactly as given, with no trimming or checks.
     */
    override fun invoke(value: String) {
        targetState.value = value
    }
}
