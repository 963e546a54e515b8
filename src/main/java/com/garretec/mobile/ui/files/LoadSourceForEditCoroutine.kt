/*
 * Loads a media source by ID and, if it is a Plex source, fills the UI state's edit data. Any
 * exception is logged and stored as the state error.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexCredentials
import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** 按 ID 加载 Plex 源并填入编辑数据。 */
public suspend fun PlexSourceViewModel.loadSourceForEdit(sourceId: String) {
  try {
    // A missing or non-Plex source returns quietly and leaves the state unchanged.
    val source = mediaSourceRepository.getSourceById(sourceId) ?: return
    if (source.type != SourceType.PLEX) return

    // Credentials that fail to parse become null, so serverName falls back to the source name.
    val creds = source.credentials?.let {
      try {
        json.decodeFromString(PlexCredentials.serializer(), it)
      } catch (t: Throwable) {
        null
      }
    }

    _uiState.update {
      it.copy(
        error = null,
        editData = EditPlexSourceData(
          sourceId = source.id,
          displayName = source.name,
          serverName = creds?.serverName ?: source.name,
          serverUrl = source.baseUrl,
        ),
      )
    }
  } catch (e: Exception) {
    Timber.e(e, "[PlexAuth] loadSourceForEdit failed")
    _uiState.update {
      it.copy(error = e.message ?: "加载源失败")
    }
  }
}
