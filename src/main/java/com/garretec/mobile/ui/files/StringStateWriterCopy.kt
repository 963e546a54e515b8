/*
 * Writes every string it receives into the wrapped MutableState, overwriting the previous value.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

internal class StringStateWriterCopy(val state: MutableState<String>) : Function1<String, Unit> {

    override fun invoke(text: String) { this.state.value = text; return }
}
