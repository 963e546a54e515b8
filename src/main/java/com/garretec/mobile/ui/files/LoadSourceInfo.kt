/*
 * Looks up the source by sourceId, applies it, stores its name and type in the UI state, then
 * navigates to the starting folder. A missing source, or any failure other than cancellation,
 * becomes an error in the UI state.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun FileBrowserViewModel.LoadSourceInfo() {
    try {
        val entity = mediaSourceRepository.getSourceById(sourceId)

        if (entity != null) {
            applyEntity(entity)

            _uiState.update {
                it.copy(
                    sourceName = entity.name,
                    sourceType = entity.type
                )
            }

            val rootPath = if (entity.type == SourceType.EMBY && !embyServerId().isNullOrBlank()) {
                "emby://${embyServerId()}/"
            } else {
                "/"
            }
            // A library id counts only when a server id is also present, and it becomes both the
            // selected folder and the sole root entry. Otherwise the list is empty and firstOrNull
            // passes null as the folder.
            val rootFolders = if (
                entity.type == SourceType.EMBY &&
                !embyServerId().isNullOrBlank() &&
                !embyLibraryId().isNullOrBlank()
            ) {
                listOf(embyLibraryId()!!)
            } else {
                emptyList()
            }
            navigateTo(rootPath, rootFolders.firstOrNull(), rootFolders)
        } else {
            // A missing entity is reported as SourceNotExist, which differs from the Unknown error
            // used for thrown exceptions.
            _uiState.update { it.copy(error = BrowserError.SourceNotExist) }
        }
    } catch (e: CancellationException) {
        // Must rethrow — swallowing CancellationException breaks structured concurrency.
        throw e
    } catch (e: Exception) {
        Timber.e(e, "📁 [FileBrowser] Load source info failed")
        _uiState.update { it.copy(error = BrowserError.Unknown(e.message ?: "Unknown error")) }
    }
}
