/*
 * Decides what tapping a file-browser entry does by trying rules in order. Emby media types open a
 * detail page, and directories with a TMDB id go through smart navigation. Other directories open
 * in place, Plex files open detail by path, and video files launch the player.
 */
package com.garretec.mobile.ui.files

import android.net.Uri
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.mobile.ui.navigation.PlayerNavigationParams
import androidx.compose.runtime.State

private class FileItemClickHandler(
    private val item: FileEntry,
    private val sourceId: String,
    private val viewModel: FilesViewModel,
    private val onNavigateToDetail: (String, String) -> Unit,
    private val onNavigateToPlayer: (PlayerNavigationParams) -> Unit,
    private val uiState: State<FileBrowserUiState>
) : () -> Unit {
    override fun invoke() {
        if (item.type in listOf("Movie", "Series", "Episode")) {
            // A null URL means no navigation happens.
            buildEmbyLibraryUrl(item.path, sourceId)?.let { onNavigateToDetail(it, sourceId) }
        } else {
            // Files never use tmdbId, so only directories can reach smart navigation.
            val tmdbId = if (item.isDirectory) item.tmdbId else null
            if (!tmdbId.isNullOrEmpty()) {
                viewModel.smartNavigate(item, onNavigateToDetail)
            } else if (item.isDirectory) {
                viewModel.openFolder(item)
            } else if (uiState.value.sourceType == SourceType.PLEX && !item.isDirectory) {
                onNavigateToDetail(item.path, sourceId)
            } else if (isVideoFile(item.fileName)) {
                val kernelUrl = viewModel.buildPlayUrl(item)
                val kernelSourceId = Uri.parse(kernelUrl).getQueryParameter("sourceId")
                val parsed = PlayerNavigationParams.parse(kernelUrl)
                // The play URL's query sourceId fills in only when the parsed params lack one, so
                // an already parsed value wins.
                val routeParams = if (kernelSourceId != null && parsed.sourceId == null)
                    parsed.copy(sourceId = kernelSourceId) else parsed
                onNavigateToPlayer(routeParams.copy(versionKey = item.fileName))
            }
        }
    }
}
