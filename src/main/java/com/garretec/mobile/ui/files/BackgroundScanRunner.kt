/*
 * Runs a scan for each given scope of one media source, one after another, through the files view
 * model, and logs when the batch starts.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class BackgroundScanRunner(
    private val source: MediaSourceEntity,
    private val scopeIds: List<String>,
    private val viewModel: FilesViewModel
) {
    suspend fun run() {
        Timber.i(
            "[Scope] background scan launched sourceId=%s scopeIds=%s",
            source.id,
            scopeIds.joinToString()
        )
        scopeIds.forEach { scopeId ->
            try {
                viewModel.scanScope(source, scopeId)
            } catch (throwable: Exception) {
                Timber.e(
                    throwable,
                    "[Scope] background scan failed sourceId=%s scopeId=%s",
                    source.id,
                    scopeId
                )
                viewModel._uiState.update {
                    it.copy(error = throwable.message ?: "后台扫描失败，请重试")
                }
            }
        }
    }
}
