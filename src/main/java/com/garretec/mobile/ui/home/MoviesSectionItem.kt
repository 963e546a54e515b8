/*
 * Draws the movies row of the home screen from the movies list in the home UI state, under a
 * localized title.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.garretec.tv.data.model.UnifiedMediaItem
import app.resources.StringResources

@Composable
fun LazyItemScope.MoviesSectionItem(onItemClick: (UnifiedMediaItem) -> Unit, onSeeAllClick: (String) -> Unit, viewModelState: State<HomeUiState>) {
    // The see-all action always sends the fixed key "movies", so whatever handles onSeeAllClick
    // must recognise that exact string.
    HomeRow(
        title = stringResource(StringResources.home_movies),
        items = viewModelState.value.movies,
        onItemClick = onItemClick,
        onAction = { onSeeAllClick("movies") }
    )
}
