package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Removes a scope of the current source, then reloads the current folder.
 * Failures are shown as the state's error.
 */
suspend fun RemoveScopeCoroutine(viewModel: FileBrowserViewModel, scopeId: String) {
    try {
        // Removal runs through scanLocks keyed by the current source id.
        viewModel.scanLocks.runWhenIdle(viewModel.sourceId) {
            ScopeCleanupCoroutine(viewModel, scopeId)
        }

        val state = viewModel._uiState.value
        // Reloads with the current path, name and breadcrumb, so the same folder stays in view.
        viewModel.reloadFolder(
            state.currentPath,
            state.currentFolderName, state.breadcrumbPath,
        )
    } catch (e: Exception) {
        Timber.e(e, "[Scope] remove failed sourceId=%s scopeId=%s", viewModel.sourceId, scopeId)
        // Failures from removal, clearing or reload all end here. A null message falls back to a
        // generic prompt.
        val msg = e.message ?: "取消范围失败，请重试"
        viewModel._uiState.update { it.copy(error = BrowserError.Unknown(msg)) }
    }
}
