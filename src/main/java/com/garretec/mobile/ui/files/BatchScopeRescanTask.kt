/*
 * Runs a rescan for a set of scopes as a suspending task. It logs the outcome, and any exception
 * becomes an error message on the view model's state flow.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

class BatchScopeRescanTask(
    private val viewModel: ScopeManagementViewModel,
    private val scopeIds: Set<String>
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Without a source there is nothing to rescan, so the task ends here with no log and no
        // error.
        val source = viewModel.getSource() ?: return
        try {
            viewModel.rescan(source, scopeIds = scopeIds.toList())
            Timber.i(
                "[Scope] batch rescan queued sourceId=%s scopeIds=%s",
                viewModel.sourceId(),
                scopeIds.joinToString()
            )
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Scope] batch rescan failed sourceId=%s scopeIds=%s",
                viewModel.sourceId(),
                scopeIds.joinToString()
            )
            // The exception's message is used when present, and a fixed fallback text otherwise,
            // so this path never sets the error to null.
            viewModel.stateFlow().update { state ->
                state.copy(error = e.message ?: "重新刮削失败，请重试")
            }
        }
    }
}
