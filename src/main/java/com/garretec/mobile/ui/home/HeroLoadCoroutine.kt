/*
 * Loads the home screen's hero media into the view model's UI state. Local hero media from
 * getHeroMediaUseCase is preferred. Only when that list is empty are candidates fetched from each
 * source of type SourceType.EMBY. The chosen list, or an error message on failure, is written back
 * with isHeroLoading cleared.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun HomeViewModel.loadHeroCoroutine(isManualRefresh: Boolean) {
    // Only a manual refresh raises the loading flag and clears an earlier libraryError. Otherwise
    // those fields keep their values until the result arrives.
    if (isManualRefresh) {
        _uiState.update { it.copy(isHeroLoading = true, libraryError = null) }
    }

    try {
        val localHeroMedia = getHeroMediaUseCase(6)

        val heroMedia = if (localHeroMedia.isNotEmpty()) {
            localHeroMedia
        } else {
            Timber.d("📱 [Home] Local hero empty, trying Emby sources")
            // Reads all sources once and keeps only those of type SourceType.EMBY.
            val embySources = mediaSourceDao.getAllSourcesOnce().filter { it.type == SourceType.EMBY }
            if (embySources.isNotEmpty()) {
                val embyResult = mutableListOf<UnifiedMediaItem>()
                for (source in embySources) {
                    // Each source is tried on its own, so a failing source is logged and skipped
                    // while the others still contribute.
                    try {
                        val items = embyHeroCandidatesUseCase.invoke(source.id, 6)
                        embyResult += items
                        Timber.d("📱 [Home] Emby[${source.id}] hero: ${items.size}")
                    } catch (e: Exception) {
                        Timber.e(e, "📱 [Home] Emby[${source.id}] hero fetch failed")
                    }
                }
                // Per-source results are concatenated in source order and cut to six. For example,
                // sources returning 4 and 5 items give 9, keeping all 4 from the first and 2 from
                // the second.
                embyResult.take(6).also { emby ->
                    emby.forEachIndexed { i, item ->
                        Timber.d("📱 [Home] Emby hero[%s]: title=%s, backdropPath=%s", i, item.title, item.backdropPath)
                    }
                }
            } else {
                // With no such sources, the empty local list is used, so heroMedia ends up empty.
                localHeroMedia
            }
        }

        _uiState.update {
            it.copy(
                isHeroLoading = false,
                heroMedia = heroMedia
            )
        }
        Timber.d("📱 [Home] Hero loaded: ${heroMedia.size}")
    } catch (e: Exception) {
        // Failures from the local lookup or the source query land here; per-source fetch errors
        // are handled inside the loop.
        Timber.e(e, "📱 [Home] Hero load failed")
        _uiState.update {
            it.copy(
                isHeroLoading = false,
                libraryError = errorMessageFor(e)
            )
        }
    }
}
