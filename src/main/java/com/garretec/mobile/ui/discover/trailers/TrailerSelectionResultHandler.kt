/*
 * Handles an activity result that may name a trailer to select. It may also ask for a detail
 * screen, and it counts every result it receives.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableIntState
import com.garretec.mobile.domain.discover.TrailerFeedRepository

class TrailerSelectionResultHandler(
    val onTrailerDetailRequest: (Int, String) -> Unit,
    val repository: TrailerFeedRepository,
    val refreshCount: MutableIntState,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        val data = result.data
        val selectedId = data?.getStringExtra("selectedTrailerId")
        if (selectedId != null) {
            // An id that is not in the loaded list is ignored rather than selected.
            val ids = repository.state.value.items.any { it.id == selectedId }
            if (ids) repository.select(selectedId)
        }
        // Incremented on every result, even one with no data.
        refreshCount.intValue = refreshCount.intValue + 1
        // Missing data or a missing extra gives -1, so only a positive id opens details; the media
        // type defaults to movie.
        val tmdbId = data?.getIntExtra("trailerDetailTmdbId", -1) ?: -1
        if (tmdbId > 0) {
            val mediaType = data?.getStringExtra("trailerDetailMediaType") ?: "movie"
            onTrailerDetailRequest(tmdbId, mediaType)
        }
    }
}
