/*
 * Runs a batch scope removal and reports its outcome. The removals for the selected ids run inside
 * the runWhenIdle block for the current source id; logging, clearing the selection and reloading
 * happen only after that block returns. Any exception along the way is logged and written into the
 * UI error instead.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Removes every selected scope one at a time inside the source's scan locks,
 * then clears the selection and reloads the current listing.
 */
private class BatchScopeRemover(
    private val viewModel: FilesViewModel,
    private val scopeIds: Set<String>,
) {
    suspend fun run() {
        try {
            val id = viewModel.currentSourceId()
            viewModel.sourceScanLocks.runWhenIdle(id) {
                val repository = viewModel.mediaScopeRepository
                // A failure here skips the remaining ids in the set.
                scopeIds.forEach { repository.removeScope(it) }
            }
            Timber.i(
                "[Scope] batch remove sourceId=%s scopeIds=%s",
                viewModel.currentSourceId(),
                scopeIds.joinToString(),
            )
            viewModel.selectedScopes.clear()
            // The reload reads the path, stack and sort mode from uiState, so the listing stays
            // where the user already is.
            viewModel.loadDirectory(
                viewModel.uiState.value.currentPath,
                viewModel.uiState.value.pathStack,
                viewModel.uiState.value.sortMode,
            )
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Scope] batch remove failed sourceId=%s scopeIds=%s",
                viewModel.currentSourceId(),
                scopeIds.joinToString(),
            )
            // The fixed fallback text is used only when the exception has no message.
            viewModel.uiState.update {
                it.copy(error = e.message ?: "移出刮削失败，请重试")
            }
        }
    }
}
