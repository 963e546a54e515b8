/*
 * Two Compose overloads draw the file browser's content area. The internal overload lists a
 * source's scan scopes: a spinner while loading, a prompt whose button calls onBackToMain when
 * there are none, or one card per scope whose tick lives in selectedFolders under the scope id.
 * The public overload draws a directory from FileBrowserUiState. It shows an optional scan-message
 * banner over everything, then a loading, error-with-retry or empty state, or the entries in one
 * of three layouts: an Emby category grid at the Emby root, a paged poster grid for Emby and Plex
 * media libraries, or a plain file list. Directory clicks go to viewModel.openDirectory and file
 * clicks to onOpenFile with the list the file came from. The poster grid saves its scroll position
 * before each click, restores it per path, and asks the view model for more items as the last
 * visible index moves.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import coil3.ImageLoader
import com.garretec.mobile.R
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.tv.data.database.entity.SourceType
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.home.components.emby.EmbyCategoryCard
import com.garretec.mobile.ui.layout.rememberRowLayout
import com.garretec.mobile.ui.layout.resolveHorizontalPadding
import com.garretec.mobile.ui.layout.resolveRowSpacing
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import emby.category.EmbyCategoryUiModel

/**
 * 文件浏览 - 内容区域 Composable。
 *
 * 根据 UI 状态渲染加载中/空状态/作用域列表。
 *
 * @param uiState ViewModel UI 状态
 * @param sourceId 当前媒体源 ID
 * @param onBackToMain 空状态下按钮的点击回调
 * @param selectedFolders 传给列表项的文件夹集合
 * @param padding 来自 Scaffold 的内边距
 */
@Composable
internal fun FileBrowserContent(
    uiState: MutableState<FileBrowserUiState>,
    sourceId: String,
    onBackToMain: () -> Unit,
    selectedFolders: SnapshotStateMap<String, Boolean>,
    padding: PaddingValues,
) {
    // The checks run in order, so while isLoading is true the spinner shows even when scanScopes
    // is already empty.
    when {
        uiState.value.isLoading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
        // Reached only after loading has finished, so an empty list here means the source has no
        // scopes yet.
        uiState.value.scanScopes.isEmpty() -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "暂未选择刮削文件夹",
                    color = ColorsAccessor.currentPalette().textSecondary,
                )
                Spacer(Modifier.height(16.dp))
                Button(onClick = onBackToMain,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorsAccessor.currentPalette().accent,
                        contentColor = ColorsAccessor.currentPalette().onAccent
                    )
                ) {
                    androidx.compose.material3.Text("添加刮削文件夹")
                }
            }
        }
        else -> {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows are keyed by locatorValue so they keep their identity when the list
                // changes; LazyColumn throws if two scopes share a locatorValue.
                items(uiState.value.scanScopes, key = { it.locatorValue }) { scope ->
                    ScopeListItem(
                        scope = scope,
                        sourceId = sourceId,
                        selectedFolders = selectedFolders
                    )
                }
            }
        }
    }
}

/**
 * [startInset] widens the left and right padding of the category grid and the file list; the
 * poster grid works out its own padding. [scope] maps a file path to its tick for the list rows. A
 * long press sets [contextMenuEntry] and [showContextMenu] before calling [onLongPress].
 */
@Composable
fun FileBrowserContent(
    startInset: Dp,
    viewModel: FileBrowserViewModel,
    uiState: State<FileBrowserUiState>,
    posterState: MutableState<PosterDisplayState>,
    sourceId: String,
    onOpenFile: (FileBrowserEntry, List<FileBrowserEntry>) -> Unit,
    contextMenuEntry: MutableState<FileBrowserEntry?>,
    imageLoader: ImageLoader,
    onLongPress: (FileBrowserEntry) -> Unit,
    scope: SnapshotStateMap<String, Boolean>,
    showContextMenu: MutableState<Boolean>,
    padding: PaddingValues,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding),
        contentAlignment = Alignment.TopStart
    ) {
        // The banner has zIndex 1 inside the Box, so it draws over whichever state is shown below
        // it, including the spinner.
        val message = uiState.value.scopeScanMessage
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
        // The order of priority is loading, then error, then empty, then content, so an error
        // stays hidden while a reload is running.
        if (uiState.value.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ColorsAccessor.colors.accent
            )
        } else if (uiState.value.error != null) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each known BrowserError maps to a string resource, and Unknown shows its own
                // message. The null branch is there only to make the when exhaustive, because this
                // block runs after error was seen as non-null.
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
                // The retry reloads whatever currentPath holds when the button is clicked, not
                // when it was drawn.
                Button(
                    onClick = { viewModel.loadDirectory(uiState.value.currentPath) },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorsAccessor.colors.accent,
                        contentColor = ColorsAccessor.colors.onAccent
                    )
                ) {
                    Text(text = stringResource(R.string.action_retry))
                }
            }
        } else if (uiState.value.items.isEmpty()) {
            Text(
                text = stringResource(R.string.lbl_empty),
                modifier = Modifier.align(Alignment.Center),
                color = ColorsAccessor.colors.textSecondary,
                style = MaterialTheme.typography.bodyLarge
            )
        } else {
            // Emby library listings keep the server's order; everything else is sorted locally.
            val entries = if (uiState.value.sourceType == SourceType.EMBY && uiState.value.currentPath.startsWith("emby://")) {
                uiState.value.items
            } else {
                // Directories sort first because !isDirectory is false for them. Names then sort
                // case-insensitively, with the exact name breaking ties. Example: folder "Zed" and
                // files "beta", "alpha", "Alpha" give Zed, Alpha, alpha, beta, since 'A' sorts
                // before 'a'.
                uiState.value.items.sortedWith(
                    compareBy<FileBrowserEntry> { !it.isDirectory }
                        .thenBy { it.name.lowercase() }
                        .thenBy { it.name }
                )
            }
            val isCategoryView = uiState.value.sourceType == SourceType.EMBY &&
                (uiState.value.currentPath == "/" || uiState.value.currentPath == "emby://" || uiState.value.currentPath.isEmpty())
            val plexMediaTypes = setOf("movie", "show", "season", "episode")
            // A Plex path counts as a media library only if at least one entry has mediaType
            // movie, show, season or episode; a null mediaType counts as "".
            val isPlexLibrary = uiState.value.sourceType == SourceType.PLEX &&
                uiState.value.currentPath.startsWith("plex://") &&
                entries.any { (it.mediaType ?: "") in plexMediaTypes }
            // The first matching rule wins. Any Movie entry (ignoring case, so Plex "movie"
            // matches too) makes a Movie wall even if Series entries are present, and only the
            // movies then show. Series also matches Plex show/season/episode. BoxSet needs an
            // exact match. No match gives null, which means the plain list.
            val posterType = if (
                uiState.value.sourceType == SourceType.EMBY && uiState.value.currentPath.startsWith("emby://") || isPlexLibrary
            ) {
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
            // Only the chosen type reaches the grid. Movies must be files. For Series, Series
            // entries of any kind pass, show/season only as directories, and episode only as
            // files. Any other entry in the listing is dropped from the poster view.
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
            if (isCategoryView) {
                LazyVerticalGrid(
                    columns = rememberRowLayout(
                        "FileBrowserCategory",
                        LayoutDimensions.PadCategoryCardMinCell,
                        16.dp,
                        12.dp,
                        2
                    ),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp + startInset, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Category cards show every entry, unfiltered, and clicking one only opens it
                    // as a directory.
                    items(entries) { entry ->
                        FileCategoryCard(
                            entry = entry,
                            onClick = { viewModel.openDirectory(entry) }
                        )
                    }
                }
            } else if (isPosterView) {
                val gridState = rememberLazyGridState()
                // The effect is keyed on both path and item count, so it also runs again after
                // each page is appended, not only on entering the directory.
                LaunchedEffect(uiState.value.currentPath, uiState.value.items.size) {
                    viewModel.restoreScrollPosition(uiState.value.currentPath, gridState)
                }
                // derivedStateOf recomposes readers only when the last visible index changes, not
                // on every scroll frame. It is 0 while nothing is laid out.
                val lastVisibleIndex = remember(gridState) {
                    derivedStateOf { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                }
                val posterCount = posterItems.size
                // The index and count both refer to the filtered posterItems, not to items. Keying
                // on hasMore and isLoadingMore reruns the check when a page load finishes, even if
                // the user has not scrolled.
                LaunchedEffect(lastVisibleIndex.value, posterCount, uiState.value.hasMore, uiState.value.isLoadingMore) {
                    viewModel.loadMoreIfNeeded(lastVisibleIndex.value, posterCount, uiState.value.currentPath)
                }
                val horizontalPadding = resolveHorizontalPadding(LayoutDimensions.PosterHorizontalPadding) + 16.dp
                // Compact mode packs the rows with 2dp of vertical padding instead of 16dp.
                val verticalPadding = if (posterState.value.isCompact) 2.dp else 16.dp
                LazyVerticalGrid(
                    columns = rememberRowLayout(
                        "FileBrowserPoster",
                        LayoutDimensions.PadPosterMinCell,
                        16.dp,
                        resolveRowSpacing(8.dp),
                        3
                    ),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = verticalPadding),
                    verticalArrangement = Arrangement.spacedBy(PosterDisplayState.rowSpacing),
                    horizontalArrangement = Arrangement.spacedBy(resolveRowSpacing(8.dp))
                ) {
                    // The scroll position is saved before navigating so a later restore for this
                    // path can find it. Files open with posterItems as their sibling list.
                    items(posterItems) { entry ->
                        FilePosterItem(
                            entry = entry,
                            posterState = posterState.value,
                            sourceId = sourceId,
                            isPlexLibrary = isPlexLibrary,
                            onClick = {
                                viewModel.saveScrollPosition(uiState.value.currentPath, gridState)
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

/** One scope of the list: its card (ResourceScopeCard) with its check box in [selectedFolders]. */
@Composable
private fun ScopeListItem(
    scope: ResourceLibraryScopeEntity,
    sourceId: String,
    selectedFolders: SnapshotStateMap<String, Boolean>,
) {
    // The handler is rebuilt only when scope or sourceId changes; selectedFolders is captured from
    // the first composition with those keys.
    val onToggle = remember(scope, sourceId) { ScopeSelectionHandler(selectedFolders, scope, sourceId) }
    Card(colors = CardDefaults.cardColors(containerColor = ColorsAccessor.currentPalette().surface)) {
        // A scope counts as selected only when the map holds true for its id; a missing id shows
        // as unselected.
        ResourceScopeCard(selected = selectedFolders[scope.id] == true, onClick = onToggle, scopeEntity = scope)(this)
    }
}

/** A library of an Emby server's root listing (emby://{sourceId}/{libraryId}), as the home tab shows it. */
@Composable
private fun FileCategoryCard(entry: FileBrowserEntry, onClick: () -> Unit) {
    val sourceId = entry.path.removePrefix("emby://").substringBefore('/')
    EmbyCategoryCard(EmbyCategoryUiModel(entry.id, sourceId, entry.name, entry.mediaType, entry.thumbnailUrl), onClick)
}

/** A poster of a media server's library: its image, and its name unless the wall packs the posters. */
@Composable
private fun FilePosterItem(
    entry: FileBrowserEntry,
    posterState: PosterDisplayState,
    sourceId: String,
    isPlexLibrary: Boolean,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the click ripple inside the rounded corners.
    Column(modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick)) {
        // Every poster is cropped to a 2:3 box, whatever the image's own shape.
        AsyncImage(
            model = entry.thumbnailUrl,
            contentDescription = entry.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // Compact mode hides the name, leaving only the image.
        if (!posterState.isCompact) {
            Text(
                text = entry.name,
                color = ColorsAccessor.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

/**
 * A row of the file list: the entry's card (FileListItemCard); a long press opens the context menu.
 * In the folder picker [scope] maps each folder that can be picked to its tick, shown as the
 * row's check box.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun FileListItem(
    entry: FileBrowserEntry,
    imageLoader: ImageLoader,
    sourceId: String,
    sourceType: SourceType?,
    scope: SnapshotStateMap<String, Boolean>,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // A null tick means the path is not in the map, so no check box is shown. false shows an
    // unticked box and true a ticked one.
    val ticked = scope[entry.path]
    Card(
        modifier = Modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick),
        colors = CardDefaults.cardColors(containerColor = ColorsAccessor.colors.surface),
    ) {
        // Toggling the box writes the new value into scope under the entry's path, which is the
        // same key the tick was read from.
        FileListItemCard(entry, ticked != null, { scope[entry.path] = it }, ticked == true, imageLoader)
    }
}
