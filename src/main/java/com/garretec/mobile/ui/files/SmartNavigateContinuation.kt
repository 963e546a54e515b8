/*
 * Chooses whether a tapped Emby folder goes to a detail screen or a folder listing by fetching its
 * children through the source's client. The busy flag in the UI state is raised first and cleared
 * in finally on every exit.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyMediaType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

// Opens the detail screen directly when an Emby folder holds exactly one media item, otherwise lists the folder.
private suspend fun smartNavigate(
    viewModel: FilesViewModel,
    folder: FileEntry,
    onNavigateToDetail: (String, String) -> Unit,
) {
    viewModel.setScopeScanBusy(true)
    try {
        // A missing source or missing credentials ends the call with no navigation at all.
        val source = viewModel.mediaSourceRepository.getSourceById(viewModel.sourceId) ?: return
        val credentialsJson = source.credentials ?: return
        val credentials = Json.decodeFromString(EmbyCredentials.serializer(), credentialsJson)
        val apiKey = viewModel.keyStore.getApiKey(source.id)
        val client = viewModel.clientFactory(source.baseUrl, apiKey, source.id)

        val parentId = folder.path.removePrefix("emby://").split("/").filter { it.isNotEmpty() }.last()
        val children = client.getItems(credentials.userId, parentId, false)
        val nonDir = children.filter { it.type !in EmbyMediaType.DIRECTORY_TYPES }

        // Subfolders are ignored, so one media item beside any number of folders still opens
        // detail.
        if (nonDir.size == 1) {
            val target = nonDir.single()
            // A null item id returns without navigating.
            val mediaPath = "emby://${viewModel.sourceId}/${target.id ?: return}"
            AppLogger.d("📁 [Emby] Smart navigate: single media item → detail: $mediaPath")
            onNavigateToDetail(mediaPath, viewModel.sourceId)
        } else {
            AppLogger.d("📁 [Emby] Smart navigate: ${children.size} children → list")
            viewModel.navigateInto(folder)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of falling back.
        if (e is CancellationException) throw e
        AppLogger.e(e, "📁 [Emby] Smart navigate failed, fallback to navigateInto")
        viewModel.navigateInto(folder)
    } finally {
        viewModel.setScopeScanBusy(false)
    }
}

/**
 * update retries against the current state, so concurrent changes to other fields are kept.
 */
private fun FilesViewModel.setScopeScanBusy(busy: Boolean) {
    mutableUiState.update { it.copy(isScopeScanBusy = busy) }
}
