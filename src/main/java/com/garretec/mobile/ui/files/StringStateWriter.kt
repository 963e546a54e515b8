/*
 * Callback that stores each string it receives in the given Compose state, replacing the old
 * value.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

internal class StringStateWriter(val state: MutableState<String>) : Function1<String, Unit> {

    override fun invoke(text: String) { this.state.value = text; return }
}
