/*
 * Shows the MDBList tab as a grid of list summary cards and reports which lists are on screen.
 * With no lists, it shows either a spinner or a message in place of the grid and returns early.
 * Otherwise it renders an optional full-width header from hotTitleItem, followed by one
 * MdbListSummaryCard per list. Meanwhile a coroutine watches the grid's visible item keys and
 * passes the integer ones to onVisibleLists.
 */
package com.garretec.mobile.ui.discover.components.mdblist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import com.garretec.mobile.ui.layout.LayoutDimensions
import kotlinx.coroutines.flow.distinctUntilChanged
import com.garretec.mobile.ui.theme.ColorsAccessor

// Header item for the hot MDBList rail
@Composable
internal fun LazyGridItemScope.hotTitleItem() {
    Text(
        text = stringResource(StringResources.mdblist_hot_title),
        modifier = Modifier.padding(bottom = 2.dp),
        color = ColorsAccessor.colors.accent,
        fontSize = 20.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The MDBList tab: the curated lists (or a search's lists) as summary cards under the hot-lists
 * header. A spinner stands in while nothing has arrived, a message when loading failed or found
 * nothing; the lists on screen get their posters through onVisibleLists.
 */
@Composable
fun MdbListContentView(
    lists: List<MdbListSummaryUiModel>,
    isLoading: Boolean,
    errorMessage: String?,
    emptyMessage: String,
    onListClick: (String) -> Unit,
    onVisibleLists: (Set<Int>) -> Unit,
    modifier: Modifier = Modifier,
    showHeader: Boolean = true,
    bottomPadding: Dp = 0.dp,
) {
    // While lists is empty, isLoading chooses between the spinner and the text; when not loading,
    // errorMessage takes precedence over emptyMessage.
    if (lists.isEmpty()) {
        Box(modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
            if (isLoading) {
                CircularProgressIndicator(color = ColorsAccessor.colors.accent)
            } else {
                Text(errorMessage ?: emptyMessage, color = ColorsAccessor.colors.textSecondary)
            }
        }
        // Returning here means the grid state and visibility tracking are only created once at
        // least one list exists.
        return
    }
    val gridState = rememberLazyGridState()
    // Keyed on lists, the effect restarts with a fresh collector whenever a new list instance
    // arrives, so the current visible set is reported again.
    LaunchedEffect(gridState, lists) {
        // Only Int keys survive the cast, so the String header key is left out: visible keys
        // "hot_title", 12 and 40 give {12, 40}. distinctUntilChanged suppresses repeats while
        // scrolling within the same set, and an empty set is never reported.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? Int }.toSet() }
            .distinctUntilChanged()
            .collect { ids -> if (ids.isNotEmpty()) onVisibleLists(ids) }
    }
    // The adaptive grid fits as many columns as allow a minimum width of half
    // PadListSummaryMinCell, with at least one column. bottomPadding is added to a fixed 16dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(LayoutDimensions.PadListSummaryMinCell / 2),
        state = gridState,
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = bottomPadding + 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (showHeader) item(key = "hot_title", span = { GridItemSpan(maxLineSpan) }) { hotTitleItem() }
        // list.id is the item key, so ids must be unique within lists and must be Int for the
        // visibility tracking above to see them. The click passes the id on as a String.
        items(lists, key = { it.id }) { list ->
            MdbListSummaryCard(list, onClick = { onListClick(list.id.toString()) })
        }
    }
}
