/*
 * Shows a trailer feed screen: a title bar with a sort menu above a pull-to-refresh area holding
 * an adaptive grid of trailer cards. It reads state from the view model's flow, collected with
 * lifecycle awareness, and sends every action to the view model's repository: enter, refresh,
 * setSort, select and loadMoreIfNeeded. Tapping a card selects the item and then starts the player
 * through an activity-result launcher. Each result bumps a counter, which refreshes the feed and
 * keeps the scroll position. Paging starts when the last visible grid index reaches the end of the
 * loaded items.
 */
package com.garretec.mobile.ui.discover.trailers

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.domain.discover.TrailerFeedItem
import com.garretec.mobile.domain.discover.TrailerSort
import com.garretec.mobile.ui.components.PullToRefresh
import com.garretec.mobile.ui.theme.AppTheme
import org.koin.compose.viewmodel.koinViewModel
import java.util.Locale

/**
 * Pill label with white 9sp text. The clip comes before the background so the fill takes the
 * rounded shape, and the padding comes after it so the colour surrounds the text.
 */
@Composable
fun Badge(text: String, color: Color) = Text(text, Modifier.clip(RoundedCornerShape(20.dp)).background(color).padding(horizontal = 6.dp, vertical = 3.dp), color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.SemiBold)

/**
 * Hosts the whole feed; onNavigateToTmdbDetail is only handed to the player's result handler,
 * which uses it to open a title.
 */
@Composable
fun TrailerFeed(onNavigateToTmdbDetail: (Int, String) -> Unit, viewModel: TrailerFeedViewModel? = null) {
    // The Discover tab passes no view model; Koin supplies it.
    val vm = viewModel ?: koinViewModel<TrailerFeedViewModel>()
    val state by vm.state.collectAsStateWithLifecycle()
    val repository = vm.repository
    val context: Context = LocalContext.current
    val grid = rememberLazyGridState()
    var menuOpen by remember { mutableStateOf(false) }
    // Drives the pull indicator only; it is set true by a pull and cleared by the effect below,
    // never by the repository.
    var refreshing by remember { mutableStateOf(false) }

    // Reruns on each change of loading and clears the indicator once loading ends; without it the
    // pull spinner would stay up after the refresh.
    LaunchedEffect(state.loading) { if (!state.loading) refreshing = false }

    // Counts returns from the trailer player
    val returns = remember { mutableIntStateOf(0) }
    // Delegated read so the effect below is keyed on the count, while the result handler writes
    // the MutableIntState directly.
    val playbackReturns by returns
    // Counts every result, including a cancelled one; the player's last trailer is selected and its
    // details button opens the title.
    val playerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        TrailerSelectionResultHandler(onNavigateToTmdbDetail, repository, returns),
    )

    // Entering loads the feed when it is empty, stale or of another language.
    LaunchedEffect(Unit) { repository.enter() }
    // Also runs on first composition; after a sort change the grid jumps back to the first item.
    LaunchedEffect(state.sort) { grid.scrollToItem(0) }
    // Skipped while the count is 0, so first entry does not refresh on top of enter(). Each return
    // refreshes and then reapplies the current first visible index and offset.
    LaunchedEffect(playbackReturns) {
        if (playbackReturns > 0) {
            repository.refresh()
            grid.scrollToItem(grid.firstVisibleItemIndex, grid.firstVisibleItemScrollOffset)
        }
    }
    // snapshotFlow emits only when the last visible index changes, so restarting on a new item
    // count re-checks the same index against the longer list. Example: 20 items, last visible 19,
    // hasMore true, not loadingMore → loadMoreIfNeeded(items[19].id). If the spinner row is at
    // index 20, getOrNull returns null and nothing is called.
    LaunchedEffect(grid, state.items.size) {
        snapshotFlow { grid.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { last ->
                if (last != null && last >= state.items.lastIndex && state.hasMore && !state.loadingMore) state.items.getOrNull(last)?.let { repository.loadMoreIfNeeded(it.id) }
            }
    }

    // Top bar first, then the refresh area with weight(1f), which takes all the remaining height
    // below the status bar.
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // Top bar
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.trailers_section), Modifier.weight(1f), color = AppTheme.colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Box {
                // The Box anchors the dropdown to this button.
                IconButton(onClick = { menuOpen = true }) { Icon(Icons.Default.Sort, "Sort") }
                DropdownMenu(menuOpen, onDismissRequest = { menuOpen = false }) {
                    // One entry per TrailerSort value. The label when is exhaustive, so a new sort
                    // value will not compile until it gets a string.
                    TrailerSort.entries.forEach { sort ->
                        DropdownMenuItem(
                            text = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Only the active sort gets the check mark.
                                    if (state.sort == sort) Icon(Icons.Default.Check, null, Modifier.size(16.dp))
                                    Text(when (sort) { TrailerSort.HOT -> stringResource(R.string.trailer_sort_hot); TrailerSort.RECENT -> stringResource(R.string.trailer_sort_recent) })
                                }
                            },
                            onClick = { menuOpen = false; repository.setSort(sort) }
                        )
                    }
                }
            }
        }

        // Pulls are ignored while loading, so a pull cannot start a second load. refreshing is set
        // before refresh so the indicator shows until the loading effect clears it.
        PullToRefresh(refreshing, onRefresh = { if (!state.loading) { refreshing = true; repository.refresh() } }, modifier = Modifier.weight(1f).fillMaxWidth()) {
            Box(Modifier.fillMaxSize()) {
                // Branch order decides the view. A spinner shows only when loading with no items;
                // loading with items falls through to the grid. Any error hides the grid even if
                // items are loaded, and an empty list with no error shows the empty text.
                when {
                    state.loading && state.items.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                    state.error != null -> Column(Modifier.align(Alignment.Center)) {
                        Text(state.error!!)
                        // Unlike the pull, retry is not gated on state.loading.
                        Button(onClick = { repository.refresh() }) { Text(stringResource(R.string.common_retry)) }
                    }
                    state.items.isEmpty() -> Text(stringResource(R.string.trailer_feed_empty), Modifier.align(Alignment.Center))
                    else -> LazyVerticalGrid(GridCells.Adaptive(140.dp), state = grid, contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Items are keyed by id, so each card keeps its remembered cover when the
                        // list reorders; Compose lazy grids reject duplicate keys.
                        items(state.items, key = { it.id }) { item ->
                            TrailerCard(
                                item = item,
                                watched = item.id in state.watched,
                                onClick = {
                                    repository.select(item.id)
                                    PlayTrailerAction(repository, item, playerLauncher, context)()
                                }
                            )
                        }
                        // The paging spinner spans the rest of the row, so it sits below the last
                        // cards at full width.
                        if (state.loadingMore) {
                            item(span = { GridItemSpan(maxCurrentLineSpan) }) { Box(Modifier.fillMaxWidth().padding(8.dp), Alignment.Center) { CircularProgressIndicator() } }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One grid cell whose height comes from the cover's aspect ratio, with an overlay of title, date,
 * rating, badges and a play glyph.
 */
@Composable
fun TrailerCard(item: TrailerFeedItem, watched: Boolean, onClick: () -> Unit) {
    val title = item.title
    // Recomputed only when the id changes; a changed cover on an item with the same id keeps the
    // old pair.
    val cover = remember(item.id) { item.cover() }
    val coverUrl = cover.first
    // The second value is used as width over height and must be positive for aspectRatio. Example:
    // 0.67 in a 140dp cell gives a height of about 209dp.
    val coverWeight = cover.second
    val playDescription = stringResource(R.string.trailer_feed_play, item.title)
    // Descendants are merged so accessibility announces one play description for the card; the
    // image and icons have no descriptions of their own.
    Box(
        Modifier.fillMaxWidth().aspectRatio(coverWeight).clip(RoundedCornerShape(18.dp))
            .background(Color.White.copy(alpha = 0.06f))
            .clickable(onClick = onClick)
            .semantics(mergeDescendants = true) { contentDescription = playDescription }
    ) {
        AsyncImage(coverUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // A 76dp scrim from clear to 85% black behind the text keeps the white labels readable on
        // any cover.
        Box(Modifier.fillMaxWidth().height(76.dp).align(Alignment.BottomCenter).background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f)))))
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(1.dp)) {
            Text(title, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A missing date becomes empty text; the weight pushes the rating to the row's
                // end.
                Text(item.releaseDate ?: "", Modifier.weight(1f), color = Color.White.copy(alpha = 0.7f), fontSize = 10.sp, lineHeight = 12.sp, maxLines = 1)
                // A null or non-positive rating hides both the logo and the score.
                item.rating?.toDouble()?.takeIf { it > 0.0 }?.let { r ->
                    Icon(painterResource(R.drawable.ic_tmdb), null, Modifier.size(12.dp), tint = Color.Unspecified)
                    Spacer(Modifier.width(3.dp))
                    // Locale.ROOT keeps a dot as the decimal separator on every device; 7.46 shows
                    // as "7.5".
                    Text(String.format(Locale.ROOT, "%.1f", r), color = Color.White, fontSize = 10.sp)
                }
            }
        }
        // The new and watched badges are independent, so both can show side by side.
        Row(Modifier.align(Alignment.TopStart).padding(8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            if (item.isNew) Badge(stringResource(R.string.trailer_badge_new), Color(0xFFD77527))
            if (watched) Badge(stringResource(R.string.trailer_badge_watched), Color.Black.copy(alpha = 0.55f))
        }
        // A purely decorative play glyph; the click is handled on the whole card.
        Box(Modifier.align(Alignment.TopEnd).padding(8.dp).size(22.dp).background(Color.Black.copy(alpha = 0.4f), CircleShape), contentAlignment = Alignment.Center) {
            Icon(Icons.Default.PlayArrow, null, Modifier.size(13.dp), tint = Color.White)
        }
    }
}
