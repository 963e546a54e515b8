package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.settingsPane

/**
 * Content of the favorites destination.
 */
fun FavoritesDestination(
    navController: NavHostController,
    state: MutableState<Boolean>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // The state holder given to this destination is passed straight to the content; this
    // wrapper never reads or writes it.
    settingsPane(
        "favorites",
        LayoutDimensions.PosterContentMaxWidth,
        // Called through its own type: handed as the function type, it lacks the Composer-taking invoke.
        content = { AuthenticatedFavoritesContent(navController, state)() },
    )
}
