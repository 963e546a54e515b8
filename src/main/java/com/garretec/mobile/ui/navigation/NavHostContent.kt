package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.detail.components.DetailActionHandler
import nav.AppNavController

/**
 * Content of a navigation destination: remembers the screen callbacks and
 * passes them to [MainNavigation].
 */
internal class NavHostContent(
    private val viewModel: AppNavController,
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
        // the same instances. A new viewModel rebuilds them.
        val composeCategoryRow = remember(viewModel) { CategoryRowItemRenderer(viewModel) }
        val composeArtworkTile = remember(viewModel) { ArtworkScraper(viewModel) }
        val composeContextMenu = remember(viewModel) { ContextMenuComposables(viewModel) }
        // Keyed on context alone because it only takes context. The route value below is keyed the
        // same way.
        val requestItemFocus = remember(context) { FocusUtil(0, context) }
        val queryDiscoverItems = remember(viewModel) { DiscoverUiState(viewModel) }
        val processBatch = remember(viewModel) { BatchParseAction(0, viewModel) }
        val viewDiscoverModel = remember(viewModel) { DiscoverViewModel(viewModel) }
        val discoverItems = remember(viewModel) { CommonComposablesKt(0, viewModel) }
        val executeSearchNow = remember(viewModel) { SearchOutcome(0, viewModel) }
        val onSearchQuery = remember(viewModel) { ModifierComposables(0, viewModel) }
        val handleEnterKey = remember(viewModel) { LoadState(viewModel) }
        val normalizeSearchQuery = remember(viewModel) { ResolveContinuation(viewModel) }
        val showErrorState = remember(viewModel) { DetailSections(viewModel) }
        val showLoadingState = remember(viewModel) { HttpUrl(viewModel) }
        val detailLoadingMessage = remember(viewModel) { EmptyMessageLambda(viewModel) }
        val detailErrorMessage = remember(viewModel) { FailureContentLambda(viewModel) }
        val onDetailFailureResult = remember(viewModel) { DismissDialogLambda(viewModel) }
        val onDetailContinuation = remember(viewModel) { DetailActionHandler(1, viewModel) }
        val detailTagContinuation = remember(viewModel) { FailureTextLambda(viewModel) }
        val showToastMessage = remember(viewModel) { DiagnosticLogContent(viewModel) }
        val fetchArtworkUrls = remember(viewModel) { ImmutableSetOf(viewModel) }
        val loadServerConfig = remember(viewModel) { ServerConfigParser(viewModel) }
        val onConfigLoaded = remember(viewModel) { PlayerViewModel(0, viewModel) }
        // Keyed on both loadingState and viewModel because it holds both. Replacing either one
        // rebuilds it, so it never keeps a stale state.
        val snapshotStateList = remember(loadingState, viewModel) { EndOfMediaCallback(viewModel, loadingState) }
        val viewManuallySelectedItem = remember(viewModel) { DetailBackLambda(viewModel) }
        val onManualSelectComplete = remember(viewModel) { AllMediaViewModel(0, viewModel) }
        val onManualSelectError = remember(viewModel) { EngineRouting(0, viewModel) }
        val search = remember(viewModel) { ItemClickHandler(0, viewModel) }
        val route = remember(context) { TrackSummary(0, context) }
        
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
            route
        )
    }
}
