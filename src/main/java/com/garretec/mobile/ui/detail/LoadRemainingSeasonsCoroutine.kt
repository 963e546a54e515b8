/*
 * Passes the show id, detail result and season list straight to loadTmdbEpisodes.
 */
package com.garretec.mobile.ui.detail

internal suspend fun DetailViewModel.loadRemainingSeasonsCoroutine(
    tmdbId: Int,
    detailResult: DetailViewModel.DetailResult,
    remainingSeasons: List<Int>,
) {
    loadTmdbEpisodes(tmdbId, detailResult, remainingSeasons)
}
