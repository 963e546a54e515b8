/*
 * Renders the favorites screen body from one state snapshot, choosing between a centered spinner,
 * an empty-state message and a poster grid. The grid hands item emission to FavoritesGridContent,
 * passing on the same uiState, posterSizeState and onItemAction it received.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.rememberRowLayout
import com.garretec.mobile.ui.theme.AppTheme

@Composable
internal fun FavoritesContent(
    paddingValues: PaddingValues,
    uiState: State<FavoritesUiState>,
    posterSizeState: MutableState<PosterDisplayState>,
    onItemAction: (Int, String) -> Unit,
) {
    // Reading value during composition subscribes this composable to uiState, so it recomposes
    // whenever a new FavoritesUiState is set.
    val state = uiState.value

    // The branches are checked in order, so a state with both isLoading and isEmpty true shows the
    // spinner, not the empty message.
    when {
        state.isLoading -> {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AppTheme.colors.textPrimary.copy(alpha = 0.7f))
            }
        }
        // Reached only once loading has finished; the items list is not consulted, only the
        // isEmpty flag.
        state.isEmpty -> {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                // The message says nothing has been favorited yet, drawn at half alpha.
                Text(
                    "还没有收藏任何内容",
                    color = AppTheme.colors.textPrimary.copy(alpha = 0.5f),
                    fontSize = 16.sp,
                )
            }
        }
        else -> {
            // The grid's columns come from rememberRowLayout rather than a fixed count.
            val gridCells = rememberRowLayout(
                "Favorites",
                LayoutDimensions.PadPosterMinCell,
                12.dp,
                10.dp,
                2,
            )
            // paddingValues is applied first and the 12dp horizontal padding is added inside it,
            // so the grid edges sit 12dp in from the padded area.
            LazyVerticalGrid(
                columns = gridCells,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(PosterDisplayState.rowSpacing),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // FavoritesGridContent returns a builder that is then invoked with this
                // LazyGridScope, which is where the grid items are added.
                FavoritesGridContent(uiState, posterSizeState, onItemAction)(this)
            }
        }
    }
}
