/*
 * Rescans one scope of the view model's source as a suspending task. Failures are logged and
 * reported through the state flow with a fallback message.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

class SingleScopeRescanTask(
    private val viewModel: ScopeManagementViewModel,
    private val scopeId: String
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val source = viewModel.getSource() ?: return
        try {
            viewModel.rescan(source, scopeIds = listOf(scopeId))
            // The scan cache is cleared only after rescan returns. If rescan throws, the cache is
            // left unchanged.
            viewModel.scanCache().clear()
        } catch (e: Exception) {
            Timber.e(e, "[Scope] rescan failed sourceId=%s scopeId=%s", viewModel.sourceId(), scopeId)
            viewModel.stateFlow().update { state ->
                state.copy(error = e.message ?: "重新扫描失败，请重试")
            }
        }
    }
}
