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
    private val viewModel: NavHostController,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // Each callback is remembered against viewModel, so recomposing this destination reuses
        // the same instances. A new viewModel rebuilds them. Callbacks that no tab screen calls
        // (kept for their position) do nothing.
        val composeCategoryRow = remember(viewModel) { DetailNavigator3(viewModel) }
        val composeArtworkTile = remember(viewModel) { DetailNavigator3(viewModel) }
        val composeContextMenu = remember(viewModel) { SeriesDetailNavigator(viewModel) }
        val requestItemFocus = remember(viewModel) { RouteNavigator(viewModel, "all_media/") }
        val queryDiscoverItems = remember(viewModel) { AddSourceNavigator(viewModel) }
        // The file browser takes its value raw, so the home tab can add a library's query to the source id.
        val processBatch = remember(viewModel) { { value: String -> FileBrowserOrSubtitleLambda(0, viewModel)(value); Unit } }
        val viewDiscoverModel = remember(viewModel) { FileBrowserImportNavigator(viewModel) }
        val discoverItems = remember(viewModel) { RouteNavigator(viewModel, "scrape_folder_manager/") }
        val executeSearchNow = remember(viewModel) { RouteNavigator(viewModel, "file_browser/", "?folderPicker=true") }
        val onSearchQuery = remember(viewModel) { RouteNavigator(viewModel, "all_media/") }
        val handleEnterKey = remember(viewModel) { PairRouteNavigator(0, viewModel) }
        val normalizeSearchQuery: () -> Unit = {}
        // The home tab's genre row's "all genres" (all_genres is an outer route).
        val viewAllGenres = remember(viewModel) { AllGenresNavAction(viewModel) }
        val showErrorState: () -> Unit = {}
        val showLoadingState: () -> Unit = {}
        val detailLoadingMessage: () -> Unit = {}
        @Suppress("UNCHECKED_CAST")
        val detailErrorMessage = remember(viewModel) { AboutUsNavAction(viewModel) as () -> Unit }
        val onDetailFailureResult: @Composable (String, () -> Unit) -> Unit = { _, _ -> }
        val onDetailContinuation = remember(viewModel) { RouteNavigator(viewModel, "all_media/all?genreId=") }
        val detailTagContinuation: () -> Unit = {}
        val showToastMessage = remember(viewModel) { PairRouteNavigator(1, viewModel) }
        val fetchArtworkUrls = remember(viewModel) { PairRouteNavigator(2, viewModel) }
        val loadServerConfig = remember(viewModel) { ServerConfigParser(viewModel) }
        val onConfigLoaded = remember(viewModel) { RouteNavigator(viewModel, "mdb_list/") }
        val snapshotStateList = remember(viewModel) { RouteAction(viewModel, "login") }
        val viewManuallySelectedItem: () -> Unit = {}
        val onManualSelectComplete = remember(viewModel) { RouteAction(viewModel, "feedback") }
        @Suppress("UNCHECKED_CAST")
        val onManualSelectError = remember(viewModel) { NavigateToMembershipCenter(viewModel) as () -> Unit }
        val search: () -> Unit = {}
        val route: () -> Unit = {}
        
        // Arguments are passed by position, so this list must keep the order of MainNavigation's
        // parameters. Reordering the remember calls above is harmless.
        com.garretec.mobile.ui.navigation.MainNavigation(
            composeCategoryRow,
            composeArtworkTile,
            composeContextMenu,
            requestItemFocus,
            queryDiscoverItems,
            processBatch,
            viewDiscoverModel,
            discoverItems,
            executeSearchNow,
            onSearchQuery,
            handleEnterKey,
            normalizeSearchQuery,
            showErrorState,
            showLoadingState,
            detailLoadingMessage,
            detailErrorMessage,
            onDetailFailureResult,
            onDetailContinuation,
            detailTagContinuation,
            showToastMessage,
            fetchArtworkUrls,
            loadServerConfig,
            onConfigLoaded,
            snapshotStateList,
            viewManuallySelectedItem,
            onManualSelectComplete,
            onManualSelectError,
            search,
            route,
            onViewAllGenres = viewAllGenres,
        )
    }
}
