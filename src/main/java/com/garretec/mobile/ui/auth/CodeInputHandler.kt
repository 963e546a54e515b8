/*
 * Function object that stores text input in the given state, keeping at most its first six
 * characters.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.runtime.MutableState

class CodeInputHandler(
    private val codeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(input: String) {
        codeState.value = input.take(6)
    }
}
