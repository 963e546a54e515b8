/*
 * Fills the add-source view model's edit form from a stored Emby source, splitting its base URL
 * into protocol, host and port. A missing or non-Emby source returns without touching state; other
 * exceptions become a UI error.
 */
package com.garretec.mobile.ui.files

import android.net.Uri
import com.garretec.mobile.R
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import timber.log.Timber

internal class SourceEditLoader(
    private val viewModel: MediaSourceAddViewModel,
    private val sourceId: String
) {
    suspend fun load() {
        try {
            val entity = viewModel.mediaSourceRepository.getSourceById(sourceId) ?: return
            if (entity.type != SourceType.EMBY) return

            val uri = Uri.parse(entity.baseUrl)
            // Any scheme other than https, including none, counts as HTTP.
            val protocol = if (uri.scheme == "https") "HTTPS" else "HTTP"
            val host = uri.host ?: ""
            val port = if (uri.port > 0) uri.port.toString() else if (protocol == "HTTPS") "8920" else "8096"

            // Unparsable credentials are logged and give an empty username instead of failing the
            // whole load.
            val username = entity.credentials?.let { creds ->
                runCatching {
                    Json.decodeFromString<EmbyCredentials>(creds)
                }.onFailure { Timber.e(it, "📁 [Emby] Parse credentials failed") }
                    .getOrNull()?.username ?: ""
            } ?: ""

            viewModel._uiState.update {
                it.copy(
                    editData = EditEmbySourceData(entity.id, entity.name, protocol, host, port, username),
                    error = null
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "📁 [Emby] Load source for edit failed")
            viewModel._uiState.update {
                it.copy(error = e.message ?: viewModel.context.getString(R.string.load_failed))
            }
        }
    }
}
