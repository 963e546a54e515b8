/*
 * Writes each string it is invoked with into the shared queryState, replacing the previous value.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

internal class QueryChangeHandler(private val queryState: MutableState<String>) : Function1<String, Unit> {
    public override fun invoke(newValue: String) {
        queryState.value = newValue
    }
}
