/*
 * Chooses what fills the ranking screen from the UI state: a centred spinner while loading with no
 * items, a full-screen error with a retry label when an error is set and there are no items, and
 * otherwise the poster grid. The branches are tried in order, so a state that is loading, has an
 * error and has no items shows the spinner. Once items exist, loading and error are shown inside
 * the grid by RankingGridContent instead.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.StringResources
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.components.poster.rememberPosterLayout
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * topPadding is added to the status bar inset plus a fixed 50dp, so a 24dp status bar and 8dp
 * topPadding put the first row 82dp down; the spacing states set the column and row gaps.
 */
@Composable
fun BoxScope.RankingBoxContent(
    gridState: LazyGridState,
    uiState: State<RankingListUiState>,
    viewModel: RankingListViewModel,
    sortedItems: List<RankingItem>,
    displayMode: State<PosterDisplayState>,
    onItemClick: (RankingItem) -> Unit,
    topPadding: State<Dp>,
    horizontalSpacing: State<Dp>,
    verticalSpacing: State<Dp>
) {
    when {
        // Only an empty list gets the full-screen spinner; with items present, the grid shows
        // LoadingItem at its end.
        uiState.value.isLoading && uiState.value.items.isEmpty() -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = ColorsAccessor.colors.accent)
            }
        }

        uiState.value.errorMessageRes != null && uiState.value.items.isEmpty() -> {
            // The elvis default is there only for the type, because uiState.value is read again
            // and cannot be smart-cast to non-null.
            val errorRes = uiState.value.errorMessageRes
                ?: StringResources.ranking_load_failed
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(stringResource(errorRes), color = ColorsAccessor.colors.textPrimary)
                    Spacer(Modifier.height(12.dp))
                    // Tapping calls viewModel.refresh; clip comes before background and clickable,
                    // so the tint and the ripple keep the 16dp rounded corners.
                    Text(
                        text = stringResource(StringResources.diagnostic_log_retry),
                        color = ColorsAccessor.colors.accent,
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(ColorsAccessor.colors.accent.copy(alpha = 0.13f))
                            .clickable(onClick = viewModel::refresh)
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }
            }
        }

        else -> {
            // Start and end padding are both the poster edge padding, so the grid stays centred.
            LazyVerticalGrid(
                columns = rememberPosterLayout("RankingList"),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(
                    start = LayoutDimensions.PosterHorizontalPadding,
                    // Clears the status bar and the header drawn above the grid
                    top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 50.dp + topPadding.value,
                    end = LayoutDimensions.PosterHorizontalPadding
                ),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing.value),
                verticalArrangement = Arrangement.spacedBy(verticalSpacing.value),
                content = remember(uiState, viewModel, sortedItems, displayMode, onItemClick) {
                    // The content object is rebuilt only when a remember key changes identity. It
                    // holds the State objects and reads their values when the grid runs it, so
                    // loading or error changes need no new instance. A newly sorted list does
                    // create a new one.
                    RankingGridContent(
                        sortedItems,
                        uiState,
                        viewModel,
                        onItemClick,
                        displayMode
                    )
                }
            )
        }
    }
}
