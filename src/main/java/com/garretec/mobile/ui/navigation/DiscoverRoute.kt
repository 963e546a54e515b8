package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.discover.DiscoverScreen

@Composable
fun AnimatedContentScope.DiscoverRoute(
    onItemSelected: (String, String?) -> Unit,
    onMovieSelected: (String, String?) -> Unit,
    onSeriesSelected: (String, String?) -> Unit,
    onSearchSubmit: (String, String?) -> Unit,
    onGenreSelected: (String, String?) -> Unit,
    onDiscoverSearch: (String) -> Unit,
    onDiscoverRanking: (String) -> Unit,
) {
    // Only onSearchSubmit is wrapped: the person id goes on as text with "" beside it (as
    // ValueForwardingLambda variant 0 does). Every other callback reaches DiscoverScreen unchanged.
    DiscoverScreen(
        onItemSelected = onItemSelected,
        onMovieSelected = onMovieSelected,
        onSeriesSelected = onSeriesSelected,
        onSearchSubmit = { personId -> onSearchSubmit(personId.toString(), "") },
        onGenreSelected = onGenreSelected,
        onDiscoverSearch = onDiscoverSearch,
        onDiscoverRanking = onDiscoverRanking,
    )
}
