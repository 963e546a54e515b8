/*
 * Adds the home, discover, files and settings destinations to a NavGraphBuilder when invoked,
 * handing each route a subset of the callbacks held by the constructor. The route strings are the
 * keys that navigate calls must match. Several callbacks are shared between routes under different
 * names. onOpenFileBrowser reaches both home and files, while onRefresh and onBack reach both
 * files and settings. A change to one of these callbacks therefore affects every route that
 * receives it. Home gets its own onHomeRefresh rather than onRefresh.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garretec.mobile.ui.settings.SettingsRouteContent

/**
 * Root navigation graph with the home, discover, files and settings routes.
 */
class MainNavGraph(
    private val navController: NavHostController,
    private val onHomeRefresh: () -> Unit,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onToggleTheme: () -> Unit,
    private val onEditProfile: () -> Unit,
    private val onChangePassword: () -> Unit,
    private val onServerSettings: () -> Unit,
    private val onLibraryScan: () -> Unit,
    private val onAbout: () -> Unit,
    private val onHelp: () -> Unit,
    private val onFeedback: () -> Unit,
    private val onLicenses: () -> Unit,
    private val onRankingSelected: (String) -> Unit,
    private val onSearch: (String) -> Unit,
    private val onOpenFileBrowser: (String) -> Unit,
    private val onGenreSelect: (String) -> Unit,
    private val onDiscoverSearch: (String) -> Unit,
    private val onDiscoverRanking: (String) -> Unit,
    private val onSortSelect: (String) -> Unit,
    private val onYearSelect: (String) -> Unit,
    private val onTypeSelect: (String) -> Unit,
    private val onItemSelected: (String, String?) -> Unit,
    private val onSeriesSelected: (String, String?) -> Unit,
    private val onMovieSelected: (String, String?) -> Unit,
    private val onSearchSubmit: (String, String?) -> Unit,
    private val onGenreSelected: (String, String?) -> Unit,
    private val onQuerySubmit: (String, String?) -> Unit,
    private val onSettingsItemSelected: (String, String?) -> Unit,
    private val itemContent: @Composable (String, () -> Unit) -> Unit,
    private val onViewAllGenres: () -> Unit,
) : ((NavGraphBuilder) -> Unit) {
    override fun invoke(graph: NavGraphBuilder) {
        // Home receives onOpenFileBrowser as onPersonSelect. HomeRouteContent also uses that
        // callback for category and source clicks, so all three open the file browser.
        graph.composable("home") {
            HomeRouteContent(
                onItemSelected = onItemSelected,
                onSeriesSelected = onSeriesSelected,
                onRankingSelected = onRankingSelected,
                navController = navController,
                onSearch = onSearch,
                itemContent = itemContent,
                onGenreSelect = onGenreSelect,
                onPersonSelect = onOpenFileBrowser,
                onRefresh = onHomeRefresh,
                onViewAllGenres = onViewAllGenres,
            )
        }
        // Discover needs no navController; its callbacks come straight from the constructor, and
        // DiscoverRoute rewraps only onSearchSubmit.
        graph.composable("discover") {
            DiscoverRoute(
                onItemSelected = onItemSelected,
                onMovieSelected = onMovieSelected,
                onSeriesSelected = onSeriesSelected,
                onSearchSubmit = onSearchSubmit,
                onGenreSelected = onGenreSelected,
                onDiscoverSearch = onDiscoverSearch,
                onDiscoverRanking = onDiscoverRanking,
            )
        }
        // Files shares onOpenFileBrowser with home and adds its own import, scrape-folder and
        // add-source callbacks.
        graph.composable("files") {
            // The names do not line up with the constructor's. onSortSelect, onYearSelect and
            // onTypeSelect drive the import-choice and scrape-folder screens, and onBack opens
            // membership, so keep this mapping when renaming either side.
            FilesScreenRoute(
                onNavigateToAddSource = onQuerySubmit,
                onNavigateToFileBrowser = onOpenFileBrowser,
                onNavigateToInitialImportChoice = onSortSelect,
                onNavigateToScrapeFolderManagement = onYearSelect,
                onNavigateToAddScrapeFolders = onTypeSelect,
                navController = navController,
                onNavigateToMembership = onBack,
                onAddSourceClick = onRefresh,
            )
        }
        graph.composable("settings") {
            // Settings shares onRefresh and onBack with the files route, but here onBack is the
            // real back action.
            SettingsRouteContent(
                onSettingsItemSelected = onSettingsItemSelected,
                onToggleTheme = onToggleTheme,
                onEditProfile = onEditProfile,
                onChangePassword = onChangePassword,
                onServerSettings = onServerSettings,
                onLibraryScan = onLibraryScan,
                onAbout = onAbout,
                onRefresh = onRefresh,
                onHelp = onHelp,
                onFeedback = onFeedback,
                onBack = onBack,
                onLicenses = onLicenses,
            )
        }
    }
}
