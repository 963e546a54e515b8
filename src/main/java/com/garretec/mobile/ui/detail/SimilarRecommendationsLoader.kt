/*
 * Loads similar-title recommendations for the detail screen and publishes them into the view
 * model's UI state. It marks the section Loading, then fetches from Emby or from the local library
 * depending on the path flag. It merges that result with Rich Meta recommendations and writes the
 * merged list with Success. Cancellation is logged and rethrown, while any other error sets only
 * the Failed status.
 */
package com.garretec.mobile.ui.detail

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.media.LoadStatus

internal class SimilarRecommendationsLoader(
    private val viewModel: DetailViewModel,
    private val isEmbyPath: Boolean,
    private val currentPath: String,
    private val safeLimit: Int,
    private val genreList: List<String>,
    private val currentTmdbId: Int?
) {
    suspend fun load(scope: CoroutineScope) {
        viewModel._uiState.update { it.copy(similarLoadingState = LoadStatus.Loading) }
        
        try {
            // Stops before the fetch if the scope is already cancelled; the thrown exception
            // reaches the cancellation branch and is rethrown.
            scope.ensureActive()
            val localRecs =
                if (isEmbyPath) viewModel.loadSimilarFromEmby(currentPath, safeLimit)
                else viewModel.loadSimilarFromLocal(
                    currentPath,
                    genreList,
                    currentTmdbId,
                    safeLimit
                )
            
            // Merge with Rich Meta recommendations
            val mergedItems =
                viewModel.mergeWithRichMetaRecommendations(localRecs, safeLimit, currentTmdbId)
            
            // Checked again after the fetch and merge so that a cancelled load never publishes its
            // results as Success.
            scope.ensureActive()
            viewModel._uiState.update { currentState ->
                currentState.copy(
                    similarRecommendations = mergedItems,
                    similarLoadingState = LoadStatus.Success
                )
            }
            Timber.d("[Detail] Loaded ${mergedItems.size} similar recommendations (source: ${if (isEmbyPath) "Emby" else "Local"})")
            // Counts merged items that did not come from the local or Emby fetch; for example, 8
            // merged minus 5 local gives 3.
            val metaOnly = mergedItems.size - localRecs.size
            Timber.i("[Recommend] local=%d emby=%d tmdbRecs=%d(merged) collection=0 playable=%d metaOnly=%d source=%s", if (isEmbyPath) 0 else localRecs.size, if (isEmbyPath) localRecs.size else 0, viewModel._uiState.value.richMeta?.recommendations?.size ?: 0, localRecs.size, metaOnly, if (isEmbyPath) "Emby" else "Local")
        } catch (e: CancellationException) {
            Timber.d("[Detail] Similar recommendations loading cancelled")
            throw e
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to load similar recommendations")
            // On failure only the load state changes; similarRecommendations keep their earlier value.
            viewModel._uiState.update { it.copy(similarLoadingState = LoadStatus.Failed) }
        }
    }
}
