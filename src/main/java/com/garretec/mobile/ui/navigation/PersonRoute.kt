/*
 * Renders a person's detail screen from the personId route argument. Back presses go to
 * NavigateBackAction and credit taps go to the TMDB detail navigator.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.person.PersonScreen

class PersonRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val arguments = backStackEntry.arguments
        // A missing personId renders nothing, and so does a non-numeric one such as "abc", via the
        // toIntOrNull return below.
        val personId = arguments?.getString("personId") ?: return
        // Remembered per navController, so recompositions reuse the same navigator instance.
        val onItemSelected = remember(navController) { NavigateToTmdbDetail(navController) }
        PersonScreen.PersonDetailContent(
            personId = personId.toIntOrNull() ?: return,
            onBack = remember(navController) { NavigateBackAction(navController) },
            // A credit without a media type opens as a movie, as the TMDB detail route does.
            onItemSelected = { id, type -> onItemSelected(id, type ?: "movie") },
        )
    }
}
