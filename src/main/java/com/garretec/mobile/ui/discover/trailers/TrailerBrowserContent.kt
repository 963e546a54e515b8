/*
 * Builds the body of a Box for the trailer feed and picks one of three views from the current feed
 * state: a spinner while an empty feed loads, an error or empty message with a retry button, or a
 * paged vertical grid. The grid uses the scroll state the caller passes in, so other code holding
 * that same state acts on this grid. Click handlers, cell settings and the grid content builder
 * are wrapped in remember, so recomposition reuses them until one of their keys changes.
 */
package com.garretec.mobile.ui.discover.trailers

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.domain.discover.TrailerFeedState
import com.garretec.mobile.ui.allmedia.primaryColor
import com.garretec.mobile.ui.allmedia.secondaryColor
import com.garretec.mobile.ui.discover.components.searchBarHeight
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.PagedGridCells
import com.garretec.mobile.ui.layout.GarretecLayoutLocal
import com.garretec.mobile.ui.theme.ColorsAccessor
import lazygrid.GridScrollState
import lazygrid.VerticalGrid
import res.StringResources

/**
 * Returns a composable lambda instead of composing directly, and feedState is read inside that
 * lambda, so a change to the state recomposes whichever branch is shown.
 */
fun trailerBrowserContent(
    grid: GridScrollState,
    feedState: MutableState<TrailerFeedState>,
    repository: TrailerFeedRepository,
    playerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
): @Composable BoxScope.() -> Unit = {
    if (feedState.value.items.isEmpty()) {
        // Scrollable so pull-to-refresh still works on an empty feed
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = searchBarHeight()),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner shows only when there are no items; a non-empty feed skips this branch
            // even while loading, so a refresh keeps the current grid on screen.
            if (feedState.value.loading) {
                CircularProgressIndicator(
                    color = ColorsAccessor.primaryColor,
                    strokeWidth = 2.dp,
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A non-null error message takes precedence over the localized empty-feed
                    // text.
                    Text(
                        text = feedState.value.error ?: stringResource(StringResources.trailer_feed_empty),
                        color = ColorsAccessor.secondaryColor,
                        fontSize = 13.sp,
                    )
                    // Keyed on the repository, so the click handler is rebuilt only when a
                    // different repository is passed.
                    TextButton(
                        onClick = remember(repository) { TrailerRefreshAction(repository) },
                        content = TrailerLambdas.retryButtonContent,
                    )
                }
            }
        }
    } else {
        val cellMinWidth = LayoutDimensions.cellMinWidth
        val layoutSpec = GarretecLayoutLocal.current
        // Rebuilt only when the layout spec changes; cellMinWidth is not a key, so the cached
        // cells keep the width that was read when they were built.
        val cells = remember(layoutSpec) {
            PagedGridCells(layoutSpec, "TrailerBrowser", 2, cellMinWidth, 12.dp, 10.dp)
        }
        // The bottom padding reserves the search bar height, matching the padding of the empty
        // view.
        VerticalGrid(
            cells,
            Modifier.fillMaxSize(),
            grid,
            PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = searchBarHeight()),
            10.dp,
            Arrangement.spacedBy(10.dp),
            null,
            false,
            null,
            remember(feedState, repository, playerLauncher, context) {
                TrailerGridContentBuilder(feedState, repository, playerLauncher, context)
            },
        )
    }
}
