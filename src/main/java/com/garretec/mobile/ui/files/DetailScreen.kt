/*
 * Wires the file browser screen to a FileBrowserViewModel from Koin and hands its state to
 * FileBrowserContent. Back presses, from the system or the top bar, first try the view model's
 * navigateUp and leave only when it returns false. In picking mode a snapshot map of folder check
 * boxes bridges the content's ticks to toggleFolderScope. The map is rebuilt from each fresh
 * listing, so the listing is the source of truth. Taps on entries are routed by path scheme to a
 * detail page or, for video files, to the player.
 */
package com.garretec.mobile.ui.files

import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.navigation.PlayerNavigationParams
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The file browser of a source (route file_browser/{sourceId}): FileBrowserContent over the
 * source's listing, walking into folders and back. With [folderPicker] or [setupImport] each folder
 * carries a check box that makes it a scan scope (the import scope of a new source), and the picker
 * row confirms the choice. A video file opens the player; a media server's item its detail page.
 * With a [categoryId] (an Emby library from the home tab) the walk starts in that library.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailScreen(
    sourceId: String,
    categoryId: String?,
    collectionType: String?,
    categoryName: String?,
    setupImport: Boolean,
    folderPicker: Boolean,
    onPlayerLaunch: (PlayerNavigationParams) -> Unit,
    onBack: () -> Unit,
    onNavigateDetail: (String, String) -> Unit,
    viewModel: FileBrowserViewModel? = null,
) {
    // The Koin key is the sourceId, so each source gets its own view model in the store. The
    // parameters are passed in the order the view model's factory expects.
    val viewModel: FileBrowserViewModel = viewModel
        ?: koinViewModel(key = sourceId) { parametersOf(sourceId, categoryId, collectionType, categoryName) }
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // Both the plain folder picker and a new source's import setup use the same check-box flow and
    // bottom bar.
    val picking = folderPicker || setupImport
    // Back walks up one folder first and leaves the screen only at the walk's root.
    val goBack = { if (!viewModel.navigateUp()) onBack() }
    // BackHandler and the bar's arrow share goBack, so both walk up one folder before leaving.
    BackHandler(onBack = goBack)
    val contextMenuEntry = remember { mutableStateOf<FileBrowserEntry?>(null) }
    val showContextMenu = remember { mutableStateOf(false) }
    // The picker's check boxes: each listed folder that can be picked, by path, to its tick. A tick
    // the user changes adds or removes that folder's scope; the reloaded listing fills them again.
    val pickerBoxes = remember { SnapshotStateMap<String, Boolean>() }
    // The effect restarts whenever a new listing arrives or picking toggles, which cancels the
    // previous collector.
    LaunchedEffect(state.items, picking) {
        pickerBoxes.clear()
        if (!picking) return@LaunchedEffect
        // Folders already covered by a parent scope get no box, so they cannot be ticked.
        val folders = state.items.filter { it.isDirectory && it.folderSelection != FolderSelectionState.INCLUDED }
        // Each box starts at the folder's current state, so the first snapshot emission matches
        // and sends nothing.
        folders.forEach { pickerBoxes[it.path] = it.folderSelection == FolderSelectionState.SELECTED }
        // The sent set stops a folder from being toggled twice before the reload that
        // toggleFolderScope starts replaces the listing.
        val sent = mutableSetOf<String>()
        // A folder is sent when its box disagrees with its stored state. A NONE folder ticked
        // true, or a SELECTED folder unticked to false, calls toggleFolderScope once.
        snapshotFlow { pickerBoxes.toMap() }.collect { boxes ->
            folders.filter { it.path !in sent && boxes[it.path] == (it.folderSelection == FolderSelectionState.NONE) }
                .forEach { sent += it.path; viewModel.toggleFolderScope(it) }
        }
    }
    // An Emby or Plex item opens its detail page by its emby:// or plex:// id; a video file plays with its source's type.
    val onOpenFile: (FileBrowserEntry, List<FileBrowserEntry>) -> Unit = { entry, _ ->
        if (entry.path.startsWith("emby://")) {
            // The detail id is rebuilt from this screen's sourceId and the entry's id instead of
            // reusing the entry's path.
            onNavigateDetail("emby://$sourceId/${entry.id}", sourceId)
        } else if (entry.path.startsWith("plex://")) {
            onNavigateDetail(entry.path, sourceId)
        } else if (isVideoFile(entry.name)) {
            // playableId throws if the source has not loaded yet. The source type is passed by
            // name and may be null before the first listing.
            val params = PlayerNavigationParams(viewModel.playableId(entry), state.sourceType?.name, sourceId, entry.name)
            onPlayerLaunch(params)
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.currentFolderName ?: categoryName ?: state.sourceName) },
                navigationIcon = {
                    IconButton(onClick = goBack) {
                        // The icon has no content description; the button's click runs goBack.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        bottomBar = {
            if (picking) {
                // The count shown is the number of scopes from the latest listing, which reflects
                // every toggle after its reload.
                FolderPickerContent(
                    selectedCount = state.scanScopes.size,
                    isScopeScanBusy = state.isScopeScanBusy,
                    onCancel = onBack,
                    onConfirm = filesTabViewModel().let { files -> { files.scanChosenScopes(sourceId, state.scanScopes.map { it.id }); onBack() } },
                )
            }
        },
        containerColor = ColorsAccessor.currentPalette().background,
    ) { padding ->
        FileBrowserContent(
            startInset = 0.dp,
            viewModel = viewModel,
            uiState = uiState,
            posterState = rememberDisplayMode(),
            sourceId = sourceId,
            onOpenFile = onOpenFile,
            contextMenuEntry = contextMenuEntry,
            imageLoader = koinInject(),
            onLongPress = {},
            scope = pickerBoxes,
            showContextMenu = showContextMenu,
            padding = padding,
        )
    }
}
