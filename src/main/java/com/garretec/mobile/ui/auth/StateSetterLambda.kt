/*
 * Writes each received string into the wrapped state, replacing its previous value.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.runtime.MutableState

class StateSetterLambda(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
