/*
 * Callable action that leaves the add-source screen after a source was saved without picking a
 * scan scope. It hides the keyboard, clears focus, logs the source id, clears the view model's
 * error and calls back.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import timber.log.Timber

private class SaveWithoutScanAction(
    private val uiState: State<com.garretec.mobile.ui.files.AddSourceUiState>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val viewModel: SourceManagerViewModel,
    private val onBack: () -> Unit
) {
    operator fun invoke() {
        // Does nothing unless a source is awaiting the import choice.
        uiState.value.sourceAwaitingImportChoice?.let { sourceId ->
            keyboardController?.hide()
            focusManager.clearFocus(force = false)
            Timber.i("[Scope] source saved without scan scope sourceId=%s", sourceId)
            viewModel.clearError()
            onBack()
        }
    }

}
