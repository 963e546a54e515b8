package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailScreen

/**
 * The list id reaches MdbListDetailViewModel through the entry's SavedStateHandle ("listId").
 */
internal class MdbListDetailRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val navController = this.navController
        val onBack = remember(navController) { NavigateBackAction(navController) }
        // Both callbacks depend only on navController, so a new controller rebuilds both of them.
        // An item without a TMDB id has no detail page to open.
        val onItem = remember(navController) {
            NavigateToTmdbDetail(navController).let { open ->
                { item: com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel ->
                    item.tmdbId?.let { open(it, item.mediaType.routeValue) }
                    Unit
                }
            }
        }
        MdbListDetailScreen(onBack = onBack, onItemClick = onItem)
    }
}
