package com.garretec.mobile.ui.favorites

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Builds the favorites top bar, with header content first and the back button third.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FavoritesScaffoldComposable(onBack: () -> Unit) {
    // onBack reaches the bar only through FavoritesNavigationComposable. Colors come from the
    // palette's bar colour. There are no actions here, unlike in FavoritesContentComposable.
    TopAppBar(
        title = { FavoritesTitleComposable() },
        navigationIcon = { FavoritesNavigationComposable(onBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorsAccessor.currentPalette.background),
    )
}
