/*
 * Renders the all-media screen from one AllMediaUiState snapshot. An optional sort dialog is drawn
 * on top, and below it exactly one of a loading surface, a retry panel, an empty-state message or
 * a lazy poster grid. Sort changes and dialog dismissal go straight to the view model. The
 * LazyGridState is supplied by the caller rather than remembered here, so the scroll position
 * lives outside this composable. Each grid cell hands click routing to MediaGridItemContent.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.garretec.mobile.ui.common.RetryPanel
import com.garretec.mobile.ui.common.SurfaceContent
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.components.poster.rememberPosterLayout
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.centeredOffset
import com.garretec.mobile.ui.layout.resolveRowSpacing
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.ui.mediasearch.SortDialog
import com.garretec.mobile.R

@Composable
internal fun AllMediaContent(
    paddingValues: PaddingValues,
    viewModel: AllMediaViewModel,
    gridState: LazyGridState,
    uiState: State<AllMediaUiState>,
    bottomPadding: State<Dp>,
    spacingState: State<Dp>,
    displayMode: State<PosterDisplayState>,
    onNavigateToSeries: (seriesKey: String, embySourceId: String?) -> Unit,
    onNavigateToDetail: (itemId: String, embySourceId: String?) -> Unit,
) {
    val state = uiState.value

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
    ) {
        // The dialog sits before the when inside the same Box, so it is drawn on top of whichever
        // branch applies, including the loading surface. Dismissing it calls resetUiState rather
        // than a dedicated close method.
        if (state.showSortDialog) {
            SortDialog(
                currentSort = state.sortBy,
                currentOrder = state.sortOrder,
                onSort = viewModel::updateSorting,
                onDismiss = viewModel::resetUiState,
            )
        }

        when {
            // Branch order matters. Loading wins even when items or an error exist. An error shows
            // the retry panel only when there are no items, so a failed refresh over items already
            // loaded still shows the grid.
            state.isLoading -> SurfaceContent()
            state.error != null && state.items.isEmpty() -> {
                RetryPanel(
                    label = state.error!!,
                    onRetry = {},
                )
            }
            state.items.isEmpty() -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.no_data),
                        color = ColorsAccessor.currentPalette.textSecondary,
                    )
                }
            }
            else -> {
                // rememberPosterLayout supplies the column configuration that is passed as columns
                // to the grid below.
                val posterLayout = rememberPosterLayout("AllMedia")

                // The side padding centres a row capped at PosterContentMaxWidth, then adds the
                // grid spacing so posters keep a gap from the edge. For example, a centred offset
                // of 40.dp plus a spacing of 8.dp gives 48.dp on each side.
                val horizontalPadding =
                    centeredOffset(
                        rowWidth = LayoutDimensions.PosterContentMaxWidth,
                    ) +
                        PosterDisplayState.gridSpacing
                // The bottom padding value is used for both the top and the bottom content
                // padding.
                val verticalPadding = bottomPadding.value

                LazyVerticalGrid(
                    columns = posterLayout,
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding =
                        PaddingValues(
                            horizontalPadding,
                            verticalPadding,
                            horizontalPadding,
                            verticalPadding,
                        ),
                    verticalArrangement =
                        Arrangement
                            .spacedBy(spacingState.value),
                    horizontalArrangement =
                        Arrangement
                            .spacedBy(resolveRowSpacing(PosterDisplayState.rowSpacing)),
                ) {
                    // No key is passed, so grid items are tracked by position: reordering the list
                    // after a sort reuses cells by index.
                    items(uiState.value.items) { item ->
                        MediaGridItemContent(
                            item = item,
                            onNavigateToSeries = onNavigateToSeries,
                            onNavigateToDetail = onNavigateToDetail,
                            displayMode = displayMode,
                        )
                    }
                }
            }
        }
    }
}
