/*
 * Shows a grid of media, filtered by a genre or a media type, under an app bar, and ties the
 * grid's scroll position to the view model. The view model comes from Koin with mediaType and
 * genreId as parameters. Its uiState flow is collected here, and that one State object, the grid
 * state and the display mode are passed down to the content. Three launched effects restore the
 * saved position, write scrolling back, and jump to the top after a sort change.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.navigation.PlayerNavigationParams
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.screenBackground
import com.garretec.mobile.R
import app.media.sort.Genre

@Composable
fun AllMediaScreen(
    mediaType: String,
    genreId: String?,
    onBack: () -> Unit,
    onMediaSelected: (itemId: String, embySourceId: String?) -> Unit,
    onSeriesSelected: (seriesKey: String, embySourceId: String?) -> Unit,
    onContinueWatchingSelected: (PlayerNavigationParams) -> Unit = {},
    viewModel: AllMediaViewModel = koinViewModel { parametersOf(mediaType, genreId) },
) {
    // Collection pauses while the lifecycle is below STARTED; the State itself is handed to
    // children, which read value where they need it.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val gridState = rememberLazyGridState()
    val displayMode = rememberDisplayMode()
    // Row spacing follows PosterDisplayState.rowSpacing and moves to a new value over 300 ms.
    val posterGridRowSpacing = animateDpAsState(
        targetValue = PosterDisplayState.rowSpacing,
        animationSpec = tween(300),
        label = "posterGridRowSpacing",
    )
    // Compact display mode uses 2.dp and any other mode 16.dp, animated over 300 ms and passed to
    // the content as bottomPadding.
    val posterGridVerticalInset = animateDpAsState(
        targetValue = if (displayMode.value.isCompact) 2.dp else 16.dp,
        animationSpec = tween(300),
        label = "posterGridVerticalInset",
    )

    // The saved position is restored once items exist, and each scroll is written back to the
    // view model, so leaving and returning keeps the grid where it was.
    LaunchedEffect(uiState.value.items.isNotEmpty()) {
        // The key is a Boolean, so this reruns only when the list switches between empty and
        // non-empty, not on every item change.
        RestoreScrollPosition(viewModel, gridState, uiState)
    }
    // gridState is remembered and stays the same object, so this sync starts once and runs while
    // the screen is composed.
    LaunchedEffect(gridState) {
        ScrollPositionSync(gridState, viewModel)
    }
    // A sort change raises scrollToTopRequestId; the grid jumps to the top once items exist.
    LaunchedEffect(uiState.value.scrollToTopRequestId, uiState.value.items.isNotEmpty()) {
        // Keying on both values restarts the effect when items arrive, so a request made while the
        // list was empty is still handled.
        ScrollToTopOnSort(gridState, viewModel, uiState)
    }

    // A genreId takes precedence over mediaType. An unknown id falls back to the all-media
    // title, not the media type title.
    val title = genreId?.let { cid ->
        Genre.entries.firstOrNull { it.id == cid }?.let { stringResource(it.displayNameRes) }
            ?: stringResource(R.string.all_media)
    } ?: run {
        // Only reached when genreId is null; for example "tv" gives the home_series title.
        when (mediaType) {
            "movie" -> stringResource(R.string.home_movies)
            "tv" -> stringResource(R.string.home_series)
            "documentary" -> stringResource(R.string.home_documentaries)
            else -> stringResource(R.string.all_media)
        }
    }

    // innerPadding from the scaffold carries the top bar's space into the content; the subtitle is
    // the raw mediaType string.
    Scaffold(
        topBar = {
            AllMediaAppBar(
                title = title,
                onBack = onBack,
                subtitle = mediaType,
                colors = viewModel,
                expanded = displayMode,
            )
        },
        containerColor = ColorsAccessor.screenBackground,
    ) { innerPadding ->
        AllMediaContent(
            paddingValues = innerPadding,
            viewModel = viewModel,
            gridState = gridState,
            uiState = uiState,
            bottomPadding = posterGridVerticalInset,
            spacingState = posterGridRowSpacing,
            displayMode = displayMode,
            onNavigateToSeries = onSeriesSelected,
            onNavigateToDetail = onMediaSelected,
        )
    }
}
