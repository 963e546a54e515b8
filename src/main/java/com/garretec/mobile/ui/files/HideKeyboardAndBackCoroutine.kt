/*
 * Leaves the add-source screen only after a successful save: hides the keyboard, clears focus and
 * the selection, then navigates back; otherwise it does nothing.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

fun hideKeyboardAndBack(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    viewModel: SourceManagerViewModel,
    onBack: () -> Unit,
    uiState: State<AddSourceUiState>,
) {
    if (uiState.value.saveSuccess) {
        keyboardController?.hide()
        focusManager.clearFocus(force = false)
        viewModel.clearSelection()
        onBack()
    }
}
