/*
 * Provides the folder-picking screen for one resource and a card wrapper for a library scope
 * option. FolderSelectionScreen keeps the checked state in a map from folder key to Boolean, hands
 * that map to the browser body and the derived set of checked keys to the top and bottom bars, and
 * shows a confirmation dialog while a shared Boolean state is true. Confirming sends the checked
 * keys to addSelectedFolders on the view model and then resets the selection.
 */
package com.garretec.mobile.ui.files

import androidx.activity.compose.BackHandler
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.ui.allmedia.ThemeColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
public fun LibraryScopeDialog(
    entity: ResourceLibraryScopeEntity,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit
) {
    val colorPalette = ColorsAccessor.currentPalette()
    Card(colors = CardDefaults.cardColors(containerColor = colorPalette.surface())) {
        ResourceScopeCard(selected = selected, onClick = onSelectedChange, scopeEntity = entity)
    }
}

/**
 * By default the view model comes from Koin with resourceId passed as its parameter, so each
 * resource id gets a view model built for it.
 */
@Composable
public fun FolderSelectionScreen(
    resourceId: String,
    onBack: () -> Unit,
    onAddFolders: () -> Unit,
    viewModel: FilesViewModel = koinViewModel<FilesViewModel> { parametersOf(resourceId) }
) {
    val stateHolder = viewModel.uiState.collectAsState()

    // A false entry counts as unchecked, so a key can be toggled off without being removed; the
    // map is held with remember, not rememberSaveable, so it does not survive activity recreation.
    val selectedFolders = remember { SnapshotStateMap<String, Boolean>() }

    // Keys of the folders currently checked, in insertion order
    val selected: Set<String> = selectedFolders.filter { it.value }.keys

    // The same state object is handed to FileListContent in the bottom bar, and the AlertDialog
    // below is shown whenever its value is true.
    val showScopeDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    BackHandler(onBack = onBack)
    val bgColor = ThemeColors.getBackgroundColor()

    Scaffold(
        topBar = { TopBarContent2(selected = selected, onNavigate = onBack) },
        bottomBar = {
            FileListContent(stateHolder, selected, viewModel, showScopeDialog)
        },
        containerColor = bgColor,
    ) { paddingValues ->
        FolderBrowserContent(
            paddingValues = paddingValues,
            stateHolder = stateHolder,
            resourceId = resourceId,
            onAddFolders = onAddFolders,
            selectedFolders = selectedFolders
        )
    }

    if (showScopeDialog.value) {
        AlertDialog(
            onDismissRequest = { showScopeDialog.value = false },
            confirmButton = @Composable {
                // The set sent to addSelectedFolders is the one derived in this composition, so
                // clearing the map afterwards does not change what was sent. Example: with entries
                // a=true and b=false, only a is sent, then both entries are dropped and the dialog
                // closes.
                TextButton(onClick = {
                    viewModel.addSelectedFolders(selected)
                    selectedFolders.clear()
                    showScopeDialog.value = false
                }) { ContinueButtonContent() }
            },
            dismissButton = @Composable {
                TextButton(onClick = { showScopeDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = @Composable { Text(stringResource(R.string.add_folders_title)) },
            text = @Composable { Text(selected.joinToString("\n")) }
        )
    }
}
