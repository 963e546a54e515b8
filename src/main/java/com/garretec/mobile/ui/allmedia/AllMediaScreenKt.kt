package com.garretec.mobile.ui.allmedia

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.resources.R
import app.media.sort.Genre

@Composable
fun AllMediaScreen(
    category: String,
    categoryId: String?,
    onBackClick: () -> Unit,
    onNavigateToDetail: (id: String, type: String) -> Unit,
    onNavigateToSeries: (id: String, title: String) -> Unit,
    onNavigateToPlayer: (id: String) -> Unit,
    viewModel: AllMediaViewModel = koinViewModel { parametersOf(category, categoryId) },
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val gridState = rememberLazyGridState()
    val displayMode by rememberDisplayMode()
    val posterGridRowSpacing by animateDpAsState(
        targetValue = displayMode.rowSpacing,
        animationSpec = tween(300),
        label = "posterGridRowSpacing",
    )
    val posterGridVerticalInset by animateDpAsState(
        targetValue = if (displayMode.isCompact) 2.dp else 16.dp,
        animationSpec = tween(300),
        label = "posterGridVerticalInset",
    )

    // Requests the next page when the loaded items no longer fill the grid.
    LaunchedEffect(uiState.items.size) {
        // Returns before anything is laid out, so no page is requested until the grid has visible
        // items.
        val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@LaunchedEffect
        // This effect reruns only when the item count changes. Each new page triggers one check,
        // and another load is requested while the last loaded item is still on screen.
        if (uiState.items.isNotEmpty() && lastVisible >= uiState.items.size - 1) viewModel.loadMore()
    }
    LaunchedEffect(gridState) {
        // snapshotFlow emits only when the first visible index actually changes, so the view model
        // gets no duplicate positions.
        snapshotFlow { gridState.firstVisibleItemIndex }
            .collect { index -> viewModel.onScrollPositionChanged(index) }
    }
    // Keyed on the item count too. A scroll request that arrives before any items are loaded is
    // retried once they are. Nothing scrolls when consumeScrollRequest returns null.
    LaunchedEffect(uiState.scrollRequestId, uiState.items.size) {
        if (uiState.items.isNotEmpty()) {
            viewModel.consumeScrollRequest()?.let { gridState.scrollToItem(it) }
        }
    }

    // A categoryId takes precedence over category. An unknown id falls back to the all-media
    // title, not the category title.
    val title = categoryId?.let { cid ->
        Genre.entries.firstOrNull { it.id == cid }?.let { stringResource(it.displayNameRes) }
            ?: stringResource(R.string.all_media)
    } ?: run {
        when (category) {
            "movie" -> stringResource(R.string.home_movies)
            "tv" -> stringResource(R.string.home_series)
            "documentary" -> stringResource(R.string.home_documentaries)
            else -> stringResource(R.string.all_media)
        }
    }

    Scaffold(
        topBar = {
            AllMediaTopBar(
                title = title,
                onBack = onBackClick,
                category = category,
                viewModel = viewModel,
                displayMode = displayMode,
            )
        },
        containerColor = ColorsAccessor.screenBackground(),
    ) { innerPadding ->
        AllMediaScreenContent(
            padding = innerPadding,
            gridState = gridState,
            verticalInset = posterGridVerticalInset,
            rowSpacing = posterGridRowSpacing,
            displayMode = displayMode,
            uiState = uiState,
            viewModel = viewModel,
            onNavigateToDetail = onNavigateToDetail,
            onNavigateToSeries = onNavigateToSeries,
        )
    }
}
