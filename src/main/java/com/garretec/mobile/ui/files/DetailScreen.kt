package com.garretec.mobile.ui.files

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.ui.navigation.PlayerNavigationParams
import com.garretec.tv.data.model.UnifiedMediaItem
import org.koin.compose.koinInject
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The file browser of a source (route file_browser/{sourceId}): lists its folders and files and
 * walks into folders and back. With [folderPicker] or [setupImport] each folder carries a check
 * box that makes it a scan scope (the import scope of a new source), and the picker row confirms
 * the choice. A file opens the player. With a [categoryId] (an Emby library from the home tab) the
 * library's items are listed instead, each opening its detail page.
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
    val viewModel: FileBrowserViewModel = viewModel ?: koinViewModel(key = sourceId) { parametersOf(sourceId) }
    val state by viewModel.uiState.collectAsState()
    val picking = folderPicker || setupImport
    // Back walks up one folder first and leaves the screen only at the source root.
    val goBack = { if (!viewModel.navigateUp()) onBack() }
    BackHandler(onBack = goBack)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.currentFolderName ?: categoryName ?: state.sourceName) },
                navigationIcon = {
                    IconButton(onClick = goBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        bottomBar = {
            if (picking) {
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
        Box(Modifier.fillMaxSize().padding(padding)) {
            when {
                categoryId != null -> EmbyCategoryItems(sourceId, categoryId, onNavigateDetail)
                state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state.error != null -> Text(
                    text = state.error.toString(),
                    color = ColorsAccessor.currentPalette().error,
                    modifier = Modifier.align(Alignment.Center).padding(24.dp),
                )
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    items(state.items, key = { it.id }) { entry ->
                        FileBrowserRow(
                            entry = entry,
                            picking = picking,
                            onClick = {
                                if (entry.isDirectory) {
                                    viewModel.openFolder(entry)
                                } else {
                                    onPlayerLaunch(PlayerNavigationParams(mediaId = entry.path, sourceId = sourceId, mediaTitle = entry.name))
                                }
                            },
                            onToggle = { viewModel.toggleFolderScope(entry) },
                        )
                    }
                }
            }
        }
    }
}

/** The items of an Emby library; a row opens the item's detail page (its emby:// path and the source). */
@Composable
private fun BoxScope.EmbyCategoryItems(sourceId: String, categoryId: String, onNavigateDetail: (String, String) -> Unit) {
    val getItems: GetEmbyCategoryItemsUseCase = koinInject()
    val result by produceState<Result<List<UnifiedMediaItem.RemoteItem>>?>(null, sourceId, categoryId) {
        value = runCatching { getItems(sourceId, categoryId, limit = 200) }
    }
    val items = result?.getOrNull()
    when {
        result == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
        items == null -> Text(
            text = result?.exceptionOrNull()?.message ?: "连接失败",
            color = ColorsAccessor.currentPalette().error,
            modifier = Modifier.align(Alignment.Center).padding(24.dp),
        )
        else -> LazyColumn(Modifier.fillMaxSize()) {
            items(items, key = { it.id }) { item ->
                FileBrowserRow(FileEntry(item.title, item.id, isDirectory = false), false, { onNavigateDetail("emby://$sourceId/${item.id}", sourceId) }, {})
            }
        }
    }
}

/** One listing row: icon and name; in picker mode a folder also has its scope check box. */
@Composable
private fun FileBrowserRow(entry: FileEntry, picking: Boolean, onClick: () -> Unit, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (entry.isDirectory) Icons.Filled.Folder else Icons.Filled.Movie,
            contentDescription = null,
            tint = ColorsAccessor.currentPalette().accent,
        )
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(entry.name, color = ColorsAccessor.currentPalette().textPrimary)
        }
        // INCLUDED folders sit inside a chosen parent: shown checked but not changeable here.
        if (picking && entry.isDirectory) {
            Checkbox(
                checked = entry.folderSelection != FolderSelectionState.NONE,
                onCheckedChange = { onToggle() },
                enabled = entry.folderSelection != FolderSelectionState.INCLUDED,
                modifier = Modifier.testTag("scope:${entry.name}"),
            )
        }
    }
}
