package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.home.components.genre.GenreScreen

class GenreRouteContent(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Back and genre selection both act on this route's NavHostController; a genre opens the
        // media list of all types filtered by it.
        GenreScreen(
            onBack = remember(navController) { PopBackStackIfStacked(navController) },
            onGenreSelect = remember(navController) {
                { genre -> navController.navigate("all_media/all?genreId=" + NavHelpers.encodeUrlComponent(genre.id)) }
            }
        )
    }
}
