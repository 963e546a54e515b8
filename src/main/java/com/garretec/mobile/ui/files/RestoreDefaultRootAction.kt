/*
 * Refreshes the current source's scopes and applies the returned scope as the default root. It
 * then empties the selected folders. A failure is logged and surfaced as scopeScanMessage.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

/** 恢复当前源的默认资源库范围，并清空已选文件夹。 */
internal class RestoreDefaultRootAction(
    private val viewModel: FilesViewModel,
) {
    suspend operator fun invoke() {
        // Uses the selected source first, then looks it up by sourceId; if neither exists, it
        // returns silently.
        val source =
            viewModel.selectedSource ?: viewModel.mediaSourceRepository.getSourceById(viewModel.sourceId) ?: return
        try {
            // The refresh runs through scanLocks.runWhenIdle, keyed by the source id.
            val scope =
                viewModel.scanLocks.runWhenIdle(source.id) {
                    viewModel.mediaScopeRepository.refreshScopes(source)
                }
            Timber.i("[Scope] restored default root sourceId=%s scopeId=%s", source.id, scope.id)
            viewModel.applyDefaultRoot(source, listOf(scope.id))
            viewModel.selectedFolders.clear()
        } catch (error: Exception) {
            Timber.e(error, "[Scope] restore default failed sourceId=%s", viewModel.sourceId)
            viewModel.uiState.update { it.copy(scopeScanMessage = "恢复全库扫描失败：${error.message ?: "请重试"}") }
        }
    }
}
