/*
 * Waits three seconds, then reports a scope scan timeout to the view model.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun uiStateDelayCoroutine(viewModel: FilesViewModel, uiState: State<FileBrowserUiState>) {
    // Runs only while a scan message is present and no scan is busy.
    if (uiState.value.scopeScanMessage != null && !uiState.value.isScopeScanBusy) {
        delay(3000L)
        viewModel.onScopeScanTimeout()
    }
}
