/*
 * Toggles a custom scan scope for one directory while holding the source's scan lock. A selected
 * folder has its matching scope removed, a folder covered by a parent scope is rejected, and any
 * other folder gets a new scope. Afterwards the new scope is attached, or the current folder is
 * reloaded, and any failure is written to the UI state's error.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update

/**
 * Handles the scope change for a single folder action.
 */
suspend fun FilesViewModel.FolderScopeSync(folder: FileEntry) {
    // Uses selectedSource first and falls back to looking up sourceId. It returns silently when no
    // source is found, for files, or for source types without custom scan folders.
    val source = selectedSource ?: sourceRepository.getSourceById(sourceId) ?: return
    if (!folder.isDirectory) return
    if (!scopeScanner.supportsCustomScanFolders(source.type)) return

    try {
        // Yields the newly added scope, or null when an existing scope was removed.
        val scopeForFolder = scanLocks.runWhenIdle(source.id) {
            when (folder.selectionState()) {
                FolderSelectionState.SELECTED -> {
                    val scope = scopeScanner.getScopesBySourceId(source.id)
                        .firstOrNull { it.locatorValue == normalizeLocator(source.type, folder.path) }
                        ?: throw IllegalStateException("扫描范围不存在")
                    scopeScanner.removeScope(scope.id)
                    null
                }
                FolderSelectionState.INCLUDED ->
                    throw IllegalStateException("该文件夹已被父范围包含，请先取消父范围")
                FolderSelectionState.NONE -> {
                    scopeScanner.insertScope(
                        source = source,
                        locatorValue = folder.path,
                        locatorDisplayName = folder.path,
                        name = folder.name
                    )
                }
            }
        }

        // A non-null result means a scope was inserted and must be attached. A null result means
        // one was removed, so the view is rebuilt from the current path and breadcrumb.
        if (scopeForFolder != null) {
            attachScope(source, listOf(scopeForFolder.id))
            scopeJobs.clear()
        } else {
            scopeJobs.clear()
            val current = _uiState.value
            reloadFolder(current.currentPath, current.currentFolderName, current.breadcrumbPath)
        }
    } catch (error: Exception) {
        AppLogger.e(error, "[Scope] folder action failed sourceId=%s path=%s", source.id, folder.path)
        // Shows a fixed fallback text when the exception has no message.
        _uiState.update { it.copy(error = error.message ?: "范围操作失败，请重试") }
    }
}
