/*
 * Shows one MDBList list as a paged poster grid with a translucent top bar drawn over it. It
 * collects the view model's state with the lifecycle and, from the keys of the visible grid items,
 * asks the view model for missing posters and for the next page. Full-screen spinner and
 * full-screen error appear only while no items exist. Once items exist, the grid stays up and
 * refresh, append progress and append retry live inside it. The key helpers below are shared with
 * the grid so rank parsing and item keys stay consistent.
 */
package com.garretec.mobile.ui.discover.mdblist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.StringResources
import com.garretec.mobile.ui.components.PullToRefresh
import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.mobile.ui.discover.models.MdbListRatingsUiModel
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.theme.ColorsAccessor
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.viewmodel.koinViewModel

/**
 * One MDBList list (route mdb_list/{listId}): a header with the list's name, description and size,
 * then one card per title; the next page loads when the last card shows, and posters of visible
 * titles without one are fetched on demand.
 */
@Composable
fun MdbListDetailScreen(
    onBack: () -> Unit,
    onItemClick: (MdbListDetailItemUiModel) -> Unit,
    viewModel: MdbListDetailViewModel? = null,
) {
    // The route passes no view model; Koin builds it with the entry's listId argument.
    val viewModel = viewModel ?: koinViewModel<MdbListDetailViewModel>()
    // Collection stops while the screen is below the started state, so paging and poster requests
    // pause in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val colors = ColorsAccessor.colors
    // The grid state is remembered outside the when, so the scroll position survives switches
    // between its branches.
    val gridState = rememberLazyGridState()

    // The last visible card decides paging; visible ranks without a poster are hydrated.
    LaunchedEffect(gridState, viewModel) {
        // Every visible key is a String: "header", "appending", "retry" or a card's "rank_index".
        // For example "12_11" yields rank 12, while "header" has no number and is dropped by
        // toIntOrNull.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? String } }
            .distinctUntilChanged()
            .collect { keys ->
                val current = viewModel.uiState.value
                val ranks = keys.mapNotNull { it.substringBefore('_').toIntOrNull() }.toSet()
                viewModel.ensurePostersVisible(ranks)
                val lastRank = current.items.lastOrNull()?.rank
                // Paging fires when the last loaded item's rank is among the visible ranks. With
                // items ranked 1 to 50, the view model is asked for more once a card keyed "50_49"
                // shows.
                if (lastRank != null && lastRank in ranks) viewModel.loadMoreIfNeeded()
            }
    }

    Box(modifier = Modifier.fillMaxSize().background(colors.background)) {
        // The branches are ordered by precedence. A spinner shows only on a first load with no
        // items, and a full-screen error only when nothing was loaded. Otherwise the grid stays,
        // even with an error set.
        when {
            // The spinner gets its own centred box because the outer Box's children are not
            // aligned.
            state.isInitialLoading && state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colors.accent)
            }
            state.error != null && state.items.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The error is never null in this branch; orEmpty only satisfies the String
                // parameter type.
                Text(state.error.orEmpty(), color = colors.textPrimary)
                Spacer(Modifier.height(12.dp))
                RetryButton(viewModel::refresh)
            }
            else -> PullToRefresh(state.isRefreshing, viewModel::refresh, Modifier.fillMaxSize()) {
                // The adaptive cells fit as many columns as the minimum cell width allows, so the
                // count changes with screen width.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(LayoutDimensions.PadListSummaryMinCell),
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        end = 16.dp,
                        top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 56.dp,
                        bottom = 24.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The header item exists only after the list itself has loaded, so early pages
                    // can show cards without it.
                    state.list?.let { list ->
                        item(key = "header", span = { headerSpan(this) }) {
                            Column(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
                                // A blank description is skipped together with its spacer, leaving
                                // just the count line.
                                list.description?.takeIf { it.isNotBlank() }?.let {
                                    Text(it, color = colors.textSecondary, fontSize = 13.sp)
                                    Spacer(Modifier.height(6.dp))
                                }
                                Text(
                                    stringResource(StringResources.mdblist_item_count, list.itemCount),
                                    color = colors.textSecondary,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                    }
                    // The key comes from indexedItemKey, whose rank prefix is what the paging
                    // effect above parses back.
                    itemsIndexed(state.items, key = { index, item -> indexedItemKey(index, item) }) { _, item ->
                        MdbListDetailCard(item, onClick = { onItemClick(item) })
                    }
                    // A running append shows the progress row and hides the retry row, even if an
                    // error is still set.
                    if (state.isAppending) {
                        item(key = "appending", span = { emptyStateSpan(this) }) { gridItemPlaceholder() }
                    } else if (state.error != null) {
                        // The retry row only appears when items exist, since an error with no
                        // items took the full-screen branch.
                        item(key = "retry", span = { emptyStateSpan(this) }) {
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                // The row retries the append, unlike the full-screen error, whose
                                // button refreshes the whole list.
                                RetryButton(viewModel::retryAppend)
                            }
                        }
                    }
                }
            }
        }
        // The bar sits over the grid's top, below the status bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.background.copy(alpha = 0.92f))
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // backButton is internal, so other screens in the module can reuse the same tinted
            // arrow.
            backButton(onBack)
            Text(
                text = state.list?.name ?: stringResource(com.garretec.mobile.R.string.discover_mdblist_title),
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

@Composable
internal fun backButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = ColorsAccessor.colors.textPrimary)
    }
}

@Composable
private fun RetryButton(onRetry: () -> Unit) {
    // Clipping comes before background and clickable, so both the tint and the press ripple stay
    // inside the rounded shape.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(ColorsAccessor.colors.accent.copy(alpha = 0.13f))
            .clickable(onClick = onRetry)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) { retryButtonContent() }
}

/** The header spans the whole row. */
internal fun headerSpan(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

/** The paging spinner and the retry row span the whole row. */
internal fun emptyStateSpan(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

/** Ranks can repeat across merged pages of a changed list, so the index keeps keys unique. */
internal fun indexedItemKey(index: Int, item: MdbListDetailItemUiModel): String = "${item.rank}_${index}"

/** The scores the list gives a title: TMDB, IMDb, Rotten Tomatoes and Metacritic, those present. */
@Composable
fun MdbListRatingBadges(ratings: MdbListRatingsUiModel) {
    // Each score becomes a badge only when present. Locale.US keeps a dot as the decimal mark: a
    // TMDB score of 7.46 becomes "TMDB 7.5", a tomatometer of 87 "RT 87%", a metacritic of 71 "MC
    // 71".
    val badges = listOfNotNull(
        ratings.tmdb?.let { "TMDB " + String.format(java.util.Locale.US, "%.1f", it) },
        ratings.imdb?.let { "IMDb " + String.format(java.util.Locale.US, "%.1f", it) },
        ratings.rtTomatometer?.let { "RT $it%" },
        ratings.metacritic?.let { "MC $it" },
    )
    // With no scores at all nothing is emitted, so the caller's layout gets no empty row.
    if (badges.isEmpty()) return
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        badges.forEach { label ->
            Text(
                text = label,
                color = ColorsAccessor.colors.textPrimary,
                fontSize = 11.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(ColorsAccessor.colors.surfaceVariant)
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
    }
}
