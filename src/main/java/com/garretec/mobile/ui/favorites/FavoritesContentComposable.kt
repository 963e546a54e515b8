package com.garretec.mobile.ui.favorites

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Builds a top bar with preview content, a body built around onBack, and actions built around
 * showSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FavoritesContentComposable(onBack: () -> Unit, showSheet: MutableState<PosterDisplayState>) {
    // onBack reaches this bar through FavoritesActionComposable. The actions slot is filled here,
    // while FavoritesScaffoldComposable leaves it empty.
    TopAppBar(
        title = { FavoritesTitleComposable() },
        navigationIcon = { FavoritesActionComposable(onBack) },
        actions = { with(FavoritesTopBarContent(showSheet)) { invoke() } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorsAccessor.currentPalette.background),
    )
}
