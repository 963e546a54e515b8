/*
 * A (String) -> Unit callback that stores each new text in the given MutableState.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

private class TokenTextUpdater(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        textState.value = it
    }
}
