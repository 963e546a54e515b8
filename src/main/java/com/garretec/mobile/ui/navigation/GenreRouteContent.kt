package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.home.components.genre.GenreScreen

@Composable
fun AnimatedContentScope.GenreRouteContent(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Back and genre selection both act on this route's NavHostController, and the genre handler
    // runs as variant 0.
    GenreScreen(
        onBack = PopBackStackIfStacked(navController),
        onGenreSelect = GenreRoutingHandler(0, navController)
    )
}
