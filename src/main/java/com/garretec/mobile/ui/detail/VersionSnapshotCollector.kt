/*
 * Receives version snapshots for one resolve generation and mirrors each into the UI state, then
 * re-applies the selected version. Once the model's generation has moved on, snapshots from this
 * collector are dropped, so only the newest resolve writes state.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import com.garretec.mobile.domain.detail.version.VersionsSnapshot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class VersionSnapshotCollector(
    private val generation: Int,
    private val model: DetailViewModel,
    private val tmdbId: Int?,
) : FlowCollector<VersionsSnapshot> {
    override suspend fun emit(snapshot: VersionsSnapshot) {
        // Snapshots from an outdated resolve are ignored.
        if (generation != model.versionGeneration.get()) {
            Timber.d(
                "[DetailVersions] stale DROP kind=snapshot gen=%d current=%d",
                generation,
                model.versionGeneration.get(),
            )
            return
        }
        val versions = snapshot.versions
        // With no versionSelection, the selected key becomes null.
        val newVersionSelection = model.versionSelection?.update(versions)
        // An incomplete snapshot shows its versions while the load state stays Loading, and only a
        // complete one yields Success.
        model._uiState.update { s ->
            s.copy(
                versions = versions,
                selectedVersionKey = newVersionSelection,
                versionsComplete = snapshot.isComplete,
                versionsLoadState = if (snapshot.isComplete) LoadStatus.Success else LoadStatus.Loading,
            )
        }
        // This runs after the update, so the new versions and key are already in the state.
        model.applySelectedVersion()
        Timber.i(
            "[DetailVersions] snapshot tmdbId=%s gen=%d versions=%s complete=%s",
            tmdbId,
            generation,
            versions.joinToString { it.versionKey },
            snapshot.isComplete,
        )
    }
}
