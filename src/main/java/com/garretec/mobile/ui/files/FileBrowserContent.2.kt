package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil3.ImageLoader
import com.garretec.mobile.R
import com.garretec.mobile.ui.allmedia.secondaryTextColor
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.rememberAdaptiveGridCells
import com.garretec.mobile.ui.layout.responsivePadding
import com.garretec.mobile.ui.layout.responsiveSpacing
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.entity.SourceType

@Composable
fun FileBrowserContent(
    startInset: Dp,
    viewModel: FilesViewModel,
    uiState: MutableState<FileBrowserUiState>,
    posterState: MutableState<PosterDisplayState>,
    sourceId: String,
    onOpenFile: (FileBrowserEntry, List<FileBrowserEntry>) -> Unit,
    contextMenuEntry: MutableState<FileBrowserEntry?>,
    imageLoader: ImageLoader,
    onLongPress: (FileBrowserEntry) -> Unit,
    scope: m0.z_2,
    showContextMenu: MutableState<Boolean>,
    padding: PaddingValues,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        val message = uiState.value.scopeScanMessage
        // The banner sits above whichever state is drawn below. zIndex keeps it above the grid or
        // list that the Box draws after it.
        if (message != null) {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(12.dp)
                    .zIndex(1f),
                shape = RoundedCornerShape(12.dp),
                color = ColorsAccessor.colors.surfaceVariant,
                shadowElevation = 4.dp
            ) {
                Text(
                    text = message,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
        }
        if (uiState.value.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ColorsAccessor.colors.primary
            )
        } else if (uiState.value.error != null) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The error is read again from uiState.value, so it is nullable here. That makes
                // the null branch required, although the enclosing check keeps it from being
                // taken.
                val errorText = when (val error = uiState.value.error) {
                    is BrowserError.SourceNotExist -> stringResource(R.string.error_media_source_not_exist)
                    is BrowserError.LoginExpired -> stringResource(R.string.error_login_expired)
                    is BrowserError.NetworkUnavailable -> stringResource(R.string.error_network_unavailable)
                    is BrowserError.NetworkTimeout -> stringResource(R.string.error_network_timeout)
                    is BrowserError.ConnectionFailed -> stringResource(R.string.error_connection_failed)
                    is BrowserError.LoadFailed -> stringResource(R.string.error_load_failed)
                    is BrowserError.Unknown -> error.message
                    null -> ""
                }
                Text(
                    text = errorText,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(16.dp))
                Button(
                    onClick = { viewModel.loadDirectory(uiState.value.path) },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorsAccessor.colors.primary,
                        contentColor = ColorsAccessor.colors.onPrimary
                    )
                ) {
                    Text(text = stringResource(R.string.action_retry))
                }
            }
        } else if (uiState.value.items.isEmpty()) {
            Text(
                text = stringResource(R.string.lbl_empty),
                modifier = Modifier.align(Alignment.Center),
                color = ColorsAccessor.secondaryTextColor,
                style = MaterialTheme.typography.bodyLarge
            )
        } else {
            // Emby library listings keep the server's order; everything else is sorted locally.
            val entries = if (uiState.value.sourceType == SourceType.EMBY && uiState.value.path.startsWith("emby://")) {
                uiState.value.items
            } else {
                // Directories sort first because false orders before true. Names then compare
                // case-insensitively, with the exact name breaking ties so the order is stable.
                // For example, b.mkv, Docs, a.mkv and A.mkv become Docs, A.mkv, a.mkv, b.mkv.
                uiState.value.items.sortedWith(
                    compareBy<FileBrowserEntry> { !it.isDirectory }
                        .thenBy { it.name.lowercase() }
                        .thenBy { it.name }
                )
            }
            val isCategoryView = uiState.value.sourceType == SourceType.EMBY &&
                (uiState.value.path == "/" || uiState.value.path == "emby://" || uiState.value.path.isEmpty())
            val plexMediaTypes = setOf("movie", "show", "season", "episode")
            // A null mediaType becomes "", which matches no Plex type, so a listing without typed
            // entries falls back to the plain list.
            val isPlexLibrary = uiState.value.sourceType == SourceType.PLEX &&
                uiState.value.path.startsWith("plex://") &&
                entries.any { (it.mediaType ?: "") in plexMediaTypes }
            val posterType = if (
                uiState.value.sourceType == SourceType.EMBY && uiState.value.path.startsWith("emby://") || isPlexLibrary
            ) {
                // The first matching check wins: any Movie entry makes this a movie grid, even in
                // a listing that also holds series or box sets.
                when {
                    entries.any { it.mediaType.equals("Movie", ignoreCase = true) } -> "Movie"
                    entries.any {
                        it.mediaType.equals("Series", ignoreCase = true) ||
                            (it.mediaType ?: "") in setOf("show", "season", "episode")
                    } -> "Series"
                    entries.any { it.mediaType == "BoxSet" } -> "BoxSet"
                    else -> null
                }
            } else {
                null
            }
            val isPosterView = posterType != null
            // Only these entries reach the poster grid; anything that fails the filter is not
            // shown in poster view. Shows and seasons count only as directories, and episodes only
            // as files.
            val posterItems = when (posterType) {
                "Movie" -> entries.filter { it.mediaType.equals("Movie", ignoreCase = true) && !it.isDirectory }
                "Series" -> entries.filter {
                    it.mediaType.equals("Series", ignoreCase = true) ||
                        ((it.mediaType ?: "") in setOf("show", "season") && it.isDirectory) ||
                        (it.mediaType == "episode" && !it.isDirectory)
                }
                "BoxSet" -> entries.filter { it.mediaType == "BoxSet" && it.isDirectory }
                else -> emptyList()
            }
            // The category check runs before the poster check, so a root Emby listing always shows
            // category cards even when a poster type was found.
            if (isCategoryView) {
                LazyVerticalGrid(
                    columns = rememberAdaptiveGridCells(
                        "FileBrowserCategory",
                        LayoutDimensions.categoryMinWidth,
                        16.dp,
                        12.dp,
                        2
                    ),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp + startInset, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(entries) { entry ->
                        FileCategoryCard(
                            entry = entry,
                            onClick = { viewModel.openDirectory(entry) }
                        )
                    }
                }
            } else if (isPosterView) {
                val gridState = rememberLazyGridState()
                // Keyed on the item count as well as the path, so a restore is retried once more
                // items arrive and the saved position can exist.
                LaunchedEffect(uiState.value.path, uiState.value.items.size) {
                    viewModel.restoreScrollPosition(uiState.value.path, gridState)
                }
                // Wrapped in derivedStateOf so readers update only when the last visible index
                // changes, not on every scroll frame. It is 0 while nothing is laid out.
                val lastVisibleIndex = remember(gridState) {
                    derivedStateOf { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                }
                val posterCount = posterItems.size
                // hasMore and isLoadingMore are keys so the check runs again when a page load
                // ends, even if the user has not scrolled. The count is that of posterItems, which
                // is what the grid indexes.
                LaunchedEffect(lastVisibleIndex.value, posterCount, uiState.value.hasMore, uiState.value.isLoadingMore) {
                    viewModel.loadMoreIfNeeded(lastVisibleIndex.value, posterCount, uiState.value.path)
                }
                val horizontalPadding = responsivePadding(LayoutDimensions.contentHorizontalPadding) + 16.dp
                // Compact posters cut the outer vertical padding to 2.dp; row gaps come from
                // posterState instead.
                val verticalPadding = if (posterState.value.isCompact) 2.dp else 16.dp
                LazyVerticalGrid(
                    columns = rememberAdaptiveGridCells(
                        "FileBrowserPoster",
                        LayoutDimensions.posterMinWidth,
                        16.dp,
                        responsiveSpacing(8.dp),
                        3
                    ),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding),
                    verticalArrangement = Arrangement.spacedBy(posterState.value.rowSpacing),
                    horizontalArrangement = Arrangement.spacedBy(responsiveSpacing(8.dp))
                ) {
                    items(posterItems) { entry ->
                        FilePosterItem(
                            entry = entry,
                            posterState = posterState.value,
                            sourceId = sourceId,
                            isPlexLibrary = isPlexLibrary,
                            onClick = {
                                viewModel.saveScrollPosition(uiState.value.path, gridState)
                                if (entry.isDirectory) viewModel.openDirectory(entry) else onOpenFile(entry, posterItems)
                            }
                        )
                    }
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = startInset + 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(entries) { entry ->
                        FileListItem(
                            entry = entry,
                            imageLoader = imageLoader,
                            sourceId = sourceId,
                            sourceType = uiState.value.sourceType,
                            scope = scope,
                            onClick = {
                                if (entry.isDirectory) viewModel.openDirectory(entry) else onOpenFile(entry, entries)
                            },
                            onLongClick = {
                                contextMenuEntry.value = entry
                                showContextMenu.value = true
                                onLongPress(entry)
                            }
                        )
                    }
                }
            }
        }
    }
}
