/*
 * Draws one ranking list screen: RankingScreen collects the view model's state, sorts its items
 * locally by the chosen sort mode and hands the sorted list, with animated spacing values, to
 * RankingBoxContent inside a pull-to-refresh container. A top bar with back, title, sort menu and
 * display mode button is laid over the content. Paging follows the grid's scroll position: once
 * the last loaded item is visible, the screen asks the view model to load more. RankingItemCard
 * draws a cropped poster with a RankBadge and a title that animates in or out with isGrid.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.components.PullToRefresh
import com.garretec.mobile.ui.components.poster.DisplayModeButton
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.theme.AppTheme
import org.koin.compose.viewmodel.koinViewModel
import app.media.sort.MediaSortValues
import app.media.sort.SortMode

/**
 * The whole column, title included, is one click target; the 2:3 aspect ratio makes a 300 dp wide
 * card 450 dp tall, and the surfaceVariant background shows wherever the image draws nothing.
 */
@Composable
fun RankingItemCard(
    item: RankingItem,
    isGrid: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp))
                .background(AppTheme.colors.surfaceVariant)
        ) {
            AsyncImage(
                model = item.posterUrl,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Declared after the image, so the badge is drawn on top of the poster.
            RankBadge(
                modifier = Modifier.align(Alignment.TopStart),
                rank = item.rank
            )
        }
        // Expanding and shrinking vertically changes the card's height, so rows grow or shrink as
        // the display mode flips.
        AnimatedVisibility(
            visible = isGrid,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            Text(text = item.title)
        }
    }
}

@Composable
fun RankBadge(
    rank: Int,
    modifier: Modifier
) {
    // Only the top ten entries get a rank badge
    if (rank !in 1..10) return
    // Rank 10 is the only two-digit rank drawn, so it gets 22.sp instead of 28.sp; a shadow with
    // zero offset and a 12f blur surrounds the digits evenly.
    Text(
        text = rank.toString(),
        color = Color.White,
        fontSize = if (rank == 10) 22.sp else 28.sp,
        fontWeight = FontWeight.Bold,
        modifier = modifier.padding(start = 10.dp, top = 7.dp),
        maxLines = 1,
        style = TextStyle(
            shadow = Shadow(
                color = Color(0xFF00D5FF),
                offset = Offset(0f, 0f),
                blurRadius = 12f
            )
        )
    )
}

@Composable
fun RankingScreen(
    onBack: () -> Unit,
    onItemClick: (RankingItem) -> Unit,
    viewModel: RankingListViewModel? = null
) {
    // The route passes no view model; Koin supplies the one of this back stack entry.
    val viewModel = viewModel ?: koinViewModel<RankingListViewModel>()
    // The State object is kept for RankingBoxContent, while the delegate below reads its current
    // value here.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state by uiState
    // With no endpoint the fallback title is shown, and the load-more effect further down does
    // nothing.
    val endpoint = state.endpoint
    val title = endpoint?.let { stringResource(it.titleRes) }
        ?: stringResource(R.string.ranking_list_title_fallback)

    // The chosen sort order resets whenever another ranking is shown
    var sortOrder by remember(endpoint?.id) { mutableStateOf(SortMode.original) }
    // Recomputed only when the item list or the sort mode changes; each item is mapped to
    // MediaSortValues, with a null rating staying null.
    val sortedItems = remember(state.items, sortOrder) {
        sortOrder.sortItems(state.items) { MediaSortValues(it.id, it.title, it.year, it.rating?.toDouble()) }
    }

    val gridState = rememberLazyGridState()
    // Keyed on the sort mode alone, so it also runs on first composition; it jumps to the top only
    // when there is something to scroll, using the list sorted in the same composition.
    LaunchedEffect(sortOrder) {
        if (sortedItems.isNotEmpty()) {
            gridState.scrollToItem(0)
        }
    }

    val displayModeState = rememberDisplayMode()
    // All three values animate over 300 ms and shrink to 2 dp in compact mode.
    val columnSpacing = animateDpAsState(
        targetValue = if (displayModeState.value.isCompact) 2.dp else 12.dp,
        animationSpec = tween(300),
        label = "rankingGridColumnSpacing"
    )
    val rowSpacing = animateDpAsState(
        targetValue = if (displayModeState.value.isCompact) 2.dp else PosterDisplayState.rowSpacing,
        animationSpec = tween(300),
        label = "rankingGridRowSpacing"
    )
    val topInset = animateDpAsState(
        targetValue = if (displayModeState.value.isCompact) 2.dp else 8.dp,
        animationSpec = tween(300),
        label = "rankingGridTopInset"
    )

    // True once the last loaded item has scrolled into view
    val shouldLoadMore by remember {
        derivedStateOf {
            // -1 when nothing is laid out, so an empty grid never triggers a load; with 20 items,
            // lastIndex is 19 and the flag turns true once index 19 is visible.
            val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            state.items.isNotEmpty() && lastVisibleIndex >= state.items.lastIndex
        }
    }
    // Keying on page and totalPages re-runs the request after a page arrives, even if the last
    // item stays visible and the flag never flips.
    LaunchedEffect(shouldLoadMore, state.page, state.totalPages) {
        if (shouldLoadMore && endpoint != null) {
            viewModel.loadMoreIfNeeded()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.screenBackground)
    ) {
        // Arguments in order: the refreshing flag, the refresh action and the container's
        // modifier.
        PullToRefresh(
            state.isRefreshing,
            viewModel::refresh,
            Modifier.fillMaxSize()
        ) {
            // A spinner or the load error with its retry while nothing is loaded, else the poster grid.
            Box(Modifier.fillMaxSize()) {
                // The state and spacing values are passed as State objects, so they are read
                // inside RankingBoxContent rather than here.
                RankingBoxContent(gridState, uiState, viewModel, sortedItems, displayModeState, onItemClick, topInset, columnSpacing, rowSpacing)
            }
        }
        // Declared after the refresh container in the same Box, so the bar is drawn over the grid;
        // its top padding equals the status bar height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            // The weight gives the title all the width the buttons leave, and a long title is cut
            // with an ellipsis.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            // A new sort mode resorts the list and, through the effect keyed on it, scrolls the
            // grid back to the first item.
            SortOrderMenu(sortOrder) { sortOrder = it }
            // The last argument is built from the endpoint id, so it differs per ranking and
            // becomes "rankingList:null" when no endpoint is loaded.
            DisplayModeButton(
                displayModeState.value,
                AppTheme.colors.textPrimary,
                "rankingList:${endpoint?.id}"
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
    }
}
