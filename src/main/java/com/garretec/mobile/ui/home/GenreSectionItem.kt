/*
 * Shows the genre section as a lazy list item, filled with the genre categories from the home UI
 * state.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garretec.mobile.ui.home.components.genre.GenreSection
import app.media.sort.Genre

@Composable
fun LazyItemScope.GenreSectionItem(onGenreClick: (Genre) -> Unit, onSeeAllClick: () -> Unit, viewModelState: State<HomeUiState>) {
    // Unlike the media rows, the view-all callback here carries no section key.
    GenreSection(
        genres = viewModelState.value.genreCategories,
        onGenreClick = onGenreClick,
        onViewAllClick = onSeeAllClick
    )
}
