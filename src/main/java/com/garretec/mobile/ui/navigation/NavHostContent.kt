/*
 * Builds a navigation destination's content as a composable function object that takes the
 * destination's AnimatedContentScope and back stack entry. Each time it is invoked it remembers
 * one callback per slot, mostly navigators bound to navController, and hands all of them to
 * MainNavigation. Callbacks are created once per navController. No other state is kept between
 * calls.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Content of a navigation destination: remembers the screen callbacks and
 * passes them to [MainNavigation].
 */
internal class NavHostContent(
    private val navController: NavHostController,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    /**
     * Because the class implements the composable function type, an instance can be passed
     * anywhere a composable (AnimatedContentScope, NavBackStackEntry) -> Unit is expected. Neither
     * argument is read here.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Each callback is remembered against navController, so recomposing this destination reuses
        // the same instances. A new navController rebuilds them. Callbacks that no tab screen calls
        // (kept for their position) do nothing.
        val openDetail = remember(navController) { DetailNavigator3(navController) }
        // This is a separate DetailNavigator3 instance from openDetail, built the same way, so
        // each slot holds its own object.
        val openSourceDetail = remember(navController) { DetailNavigator3(navController) }
        val openSeriesDetail = remember(navController) { SeriesDetailNavigator(navController) }
        // openAllMediaOfType below is configured identically with the same "all_media/" prefix but
        // remembered as its own instance.
        val openAllMedia = remember(navController) { RouteNavigator(navController, "all_media/") }
        val openAddSource = remember(navController) { AddSourceNavigator(navController) }
        // The file browser takes its value raw, so the home tab can add a library's query to the source id.
        val openFileBrowser = remember(navController) { { value: String -> FileBrowserOrSubtitleLambda(0, navController)(value); Unit } }
        val openImportChoice = remember(navController) { FileBrowserImportNavigator(navController) }
        val openScrapeFolderManager = remember(navController) { RouteNavigator(navController, "scrape_folder_manager/") }
        // Unlike the other RouteNavigator slots, this one is given a trailing "?folderPicker=true"
        // string as well as the route prefix.
        val openFolderPicker = remember(navController) { RouteNavigator(navController, "file_browser/", "?folderPicker=true") }
        val openAllMediaOfType = remember(navController) { RouteNavigator(navController, "all_media/") }
        // PairRouteNavigator is built here and for openPersonDetail and openTmdbDetail with
        // integer arguments 0, 1 and 2, so the three slots hold distinct instances.
        val openSettingsRoute = remember(navController) { PairRouteNavigator(0, navController) }
        val normalizeSearchQuery: () -> Unit = {}
        // The home tab's genre row's "all genres" (all_genres is an outer route).
        val viewAllGenres = remember(navController) { AllGenresNavAction(navController) }
        val showErrorState: () -> Unit = {}
        val showLoadingState: () -> Unit = {}
        val detailLoadingMessage: () -> Unit = {}
        // The cast to Function0 is checked at runtime, so it throws ClassCastException inside
        // remember if AboutUsNavAction does not implement it. The suppression only covers the
        // unchecked generic part.
        @Suppress("UNCHECKED_CAST")
        val openAboutUs = remember(navController) { AboutUsNavAction(navController) as () -> Unit }
        val onDetailFailureResult: @Composable (String, () -> Unit) -> Unit = { _, _ -> }
        // The prefix already ends with the genreId query key.
        val openGenre = remember(navController) { RouteNavigator(navController, "all_media/all?genreId=") }
        val detailTagContinuation: () -> Unit = {}
        val openPersonDetail = remember(navController) { PairRouteNavigator(1, navController) }
        val openTmdbDetail = remember(navController) { PairRouteNavigator(2, navController) }
        val openRankingList = remember(navController) { RankingListNavigator(navController) }
        val openMdbList = remember(navController) { RouteNavigator(navController, "mdb_list/") }
        // RouteAction takes a complete route string here, "login", with no per-call value;
        // openFeedback below does the same with "feedback".
        val openLogin = remember(navController) { RouteAction(navController, "login") }
        val viewManuallySelectedItem: () -> Unit = {}
        val openFeedback = remember(navController) { RouteAction(navController, "feedback") }
        @Suppress("UNCHECKED_CAST")
        val openMembershipCenter = remember(navController) { NavigateToMembershipCenter(navController) as () -> Unit }
        val search: () -> Unit = {}
        val route: () -> Unit = {}
        
        // All arguments except the last are positional, so their order must match MainNavigation's
        // parameter list. Swapping two callbacks of the same type would still compile.
        com.garretec.mobile.ui.navigation.MainNavigation(
            openDetail,
            openSourceDetail,
            openSeriesDetail,
            openAllMedia,
            openAddSource,
            openFileBrowser,
            openImportChoice,
            openScrapeFolderManager,
            openFolderPicker,
            openAllMediaOfType,
            openSettingsRoute,
            normalizeSearchQuery,
            showErrorState,
            showLoadingState,
            detailLoadingMessage,
            openAboutUs,
            onDetailFailureResult,
            openGenre,
            detailTagContinuation,
            openPersonDetail,
            openTmdbDetail,
            openRankingList,
            openMdbList,
            openLogin,
            viewManuallySelectedItem,
            openFeedback,
            openMembershipCenter,
            search,
            route,
            onViewAllGenres = viewAllGenres,
        )
    }
}
