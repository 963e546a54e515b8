/*
 * Fetches Simkl detail for one title and writes it into the detail UI state only while this
 * request is still current. After the fetch, the caller-supplied token and expected media id are
 * compared with the view model's current values, so a newer request or a switch to another title
 * discards the result. On ordinary errors the caller's previous rating and detail are restored.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.repository.SimklDetailResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeout
import timber.log.Timber

internal class SimklDetailLoader(
    private val currentToken: Int,
    private val viewModel: DetailViewModel,
    private val expectedActiveId: String,
    private val tmdbId: Int?,
    private val imdbId: String?,
    private val mediaType: String?,
    private val previousSimklRating: LoadState?,
    private val previousSimklDetail: SimklDetailResult?
) {
    suspend fun load() {
        try {
            // The fetch is limited to ten seconds, and a null mediaType is passed as an empty
            // string.
            val detail = withTimeout(10_000L) { viewModel.simklRepository.fetchDetail(tmdbId, imdbId, mediaType.orEmpty()) }
            if (currentToken != viewModel.simklDetailRequestToken.get() || expectedActiveId != viewModel.activeMediaId.get()) {
                Timber.w("[DetailSimkl] loadSimklDetail: stale response discarded token=%d current=%d", currentToken, viewModel.simklDetailRequestToken.get())
                return
            }
            if (detail != null) {
                val rating = detail.rating
                // Only a positive rating counts: 7.5 becomes Loaded(7.5), while null or 0.0
                // becomes Idle.
                val simklRating = if (rating != null && rating > 0.0F) LoadState.Loaded(rating) else LoadState.Idle
                viewModel._uiState.update {
                    it.copy(
                        simklDetail = detail,
                        simklRating = simklRating,
                        simklDetailLoading = false
                    )
                }
                Timber.i("[DetailSimkl] loadSimklDetail: success simklId=%d rating=%s votes=%s rank=%s trailers=%d altTitles=%d",
                    detail.simklId, detail.rating, detail.ratingVotes, detail.rank, detail.trailers.size, detail.altTitles.size)
            } else {
                // When no data comes back, the rating and loading flag are cleared but any earlier
                // simklDetail stays in place.
                viewModel._uiState.update { it.copy(simklRating = LoadState.Idle, simklDetailLoading = false) }
                Timber.w("[DetailSimkl] loadSimklDetail: no data returned")
            }
        } catch (e: CancellationException) {
            // No state is restored here, so a timeout leaves simklDetailLoading untouched by this
            // loader.
            throw e
        } catch (e: Exception) {
            // A stale failure restores nothing and is only logged.
            if (currentToken == viewModel.simklDetailRequestToken.get() && expectedActiveId == viewModel.activeMediaId.get()) {
                // Restore the previous Simkl state on error
                viewModel._uiState.update {
                    it.copy(
                        simklRating = previousSimklRating ?: LoadState.Idle,
                        simklDetail = previousSimklDetail,
                        simklDetailLoading = false
                    )
                }
            }
            Timber.e(e, "[DetailSimkl] loadSimklDetail: error")
        }
    }
}
