/*
 * Turns the folders chosen in the files view into new scopes of the current source, then passes
 * their ids to the view model. The source comes from the selection, else from the repository by
 * source id; with neither, it returns silently. Any failure is logged and shown as a UI error.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.flow.update
import timber.log.Timber

private class SelectedFolderImporter(
    private val viewModel: FilesViewModel,
    private val folders: List<FileEntry>
) {
    suspend fun run() {
        val selectedSource = viewModel.getSelectedSource()
            ?: viewModel.getMediaSourceRepository().getSourceById(viewModel.getSourceId())
            ?: return
        try {
            // All inserts run inside one runWhenIdle block keyed by the source id. A non-folder
            // entry throws from require and skips the inserts after it.
            val scopes = viewModel.getSourceScanLocks().runWhenIdle(selectedSource.id) {
                folders.map { folder ->
                    require(folder.isDirectory) { "只能导入文件夹" }
                    viewModel.getScopeRepository().insertScope(
                        source = selectedSource,
                        fullPath = folder.path,
                        rootPath = folder.path,
                        displayName = folder.name
                    )
                }
            }
            Timber.i(
                "[Scope] folder import confirmed sourceId=%s requested=%d createdScopeIds=%s",
                selectedSource.id,
                folders.size,
                scopes.joinToString { it.id }
            )
            viewModel.applyImportedScopes(selectedSource, scopes.map { it.id })
            // The selection is cleared only on success, so after a failure the user keeps the
            // chosen folders.
            viewModel.getSelectedFolders().clear()
        } catch (throwable: Exception) {
            Timber.e(
                throwable,
                "[Scope] selected-folder import failed sourceId=%s folders=%s",
                viewModel.getSourceId(),
                folders.joinToString { it.name }
            )
            viewModel.getMutableUiState().update {
                it.copy(error = "导入文件夹失败：${throwable.message ?: "请检查范围是否重叠"}")
            }
        }
    }
}
