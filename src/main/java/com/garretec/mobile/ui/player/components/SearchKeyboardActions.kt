/*
 * Handles the keyboard action of a search field: it searches with the trimmed query unless the
 * query is blank, then hides the keyboard and clears focus.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class SearchKeyboardActions(
    val onSearch: (String) -> Unit,
    val keyboardController: SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val queryState: MutableState<String>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Blank or whitespace-only text skips the search; "  cats " searches for "cats".
        if (!queryState.value.isBlank()) {
            onSearch(queryState.value.trim())
        }
        keyboardController?.hide()
        focusManager.clearFocus(false)
    }
}
