/*
 * Leaves the screen once the state reports a successful save: hides the keyboard, drops focus,
 * clears the blocked message, then calls onBack.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun fileBrowserExitEffect(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    viewModel: MediaSourceAddViewModel,
    onBack: () -> Unit,
    state: State<AddEmbySourceUiState>,
) {
    // Reads state.value at call time, so it sees the latest state, not a captured snapshot.
    if (state.value.saveSuccess) {
        keyboardController?.hide()
        focusManager.clearFocus(force = false)
        viewModel.clearBlockedMessage()
        onBack()
    }
}
