/*
 * Imports a source's whole library as one new scope, then clears the selection; failures are
 * logged and shown as a UI error rather than thrown.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun FilesViewModel.importFullLibrary() {
    val source =
        currentSource ?: mediaSourceRepository.getSourceById(sourceId) ?: return
    try {
        val scope =
            sourceScanLocks.runWhenIdle(source.id) {
                mediaScopeRepository.insertScope(
                    source = source,
                    remoteRootId = "",
                    displayPath = "/",
                    displayName = source.name,
                )
            }
        Timber.i(
            "[Scope] user chose full-library import sourceId=%s scopeId=%s",
            source.id,
            scope.id,
        )
        importScopes(source = source, scopeIds = listOf(scope.id))
        selection.clear()
    } catch (exception: Exception) {
        Timber.e(
            exception,
            "[Scope] full-library import failed sourceId=%s",
            sourceId,
        )
        // The error text keeps the exception message, or falls back to a retry prompt when there
        // is none.
        mutableUiState.update {
            it.copy(
                error = "刮削所有文件夹失败：" + (exception.message ?: "请重试"),
            )
        }
    }
}
