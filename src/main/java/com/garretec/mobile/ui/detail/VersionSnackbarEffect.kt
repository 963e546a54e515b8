/*
 * Shows the current version message as a snackbar, then clears it through the view model; with no
 * message nothing happens.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.runtime.State
import androidx.compose.material3.SnackbarHostState
import com.garretec.mobile.ui.detail.models.DetailUiState
import kotlinx.coroutines.CoroutineScope

class VersionSnackbarEffect(
    private val uiState: State<DetailUiState>,
    private val versionSnackbar: SnackbarHostState,
    private val viewModel: DetailViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        uiState.value.versionMessage?.let {
            versionSnackbar.showSnackbar(it)
            // Runs only after showSnackbar returns, which happens once the snackbar is dismissed
            // or actioned.
            viewModel.clearVersionMessage()
        }
    }
}
