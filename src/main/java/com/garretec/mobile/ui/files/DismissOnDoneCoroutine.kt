/*
 * A coroutine body that reacts to a successful save of the source form.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

class DismissOnDoneCoroutine(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: PlexSourceViewModel,
    private val onBack: () -> Unit,
    private val uiState: State<AddPlexSourceUiState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When saveSuccess is false this does nothing, so it is safe to run on every state change.
        // The scope argument is never used.
        if (uiState.value.saveSuccess) {
            // The keyboard is hidden and the view-model state cleared before onBack navigates
            // away.
            keyboardController?.hide()
            viewModel.clearState()
            onBack()
        }
    }
}
