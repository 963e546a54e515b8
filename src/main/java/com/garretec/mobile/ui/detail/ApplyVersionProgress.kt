/*
 * Recomputes playback progress for the given media versions off the main thread. It then copies
 * only the progress field into the matching versions in the UI state and re-applies the selected
 * version.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.domain.detail.version.MediaVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

internal suspend fun applyVersionProgress(
    generation: Int,
    model: DetailViewModel,
    versions: List<MediaVersion>,
) {
    val updatedVersions =
        withContext(Dispatchers.Default) {
            model.resolveMediaVersions.refreshProgress(versions)
        }
    // A changed generation means the version list was replaced meanwhile, so this stale result is
    // dropped.
    if (generation != model.versionGeneration.get()) return
    model._uiState.update { state ->
        state.copy(
            versions =
                state.versions.map { version ->
                    updatedVersions.find { it.versionKey == version.versionKey }?.let { updated ->
                        version.copy(progress = updated.progress)
                    } ?: version
                },
        )
    }
    model.applySelectedVersion()
}
