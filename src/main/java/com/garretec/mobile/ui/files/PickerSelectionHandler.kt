/*
 * Adds or removes a folder in the pending-import map, keyed by path, when its picker checkbox
 * changes. It then logs whether the folder was already selected and the new pending count.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import timber.log.Timber

private class PickerSelectionHandler(
    private val pendingFolderImports: SnapshotStateMap<String, FileEntry>,
    private val item: FileEntry,
    private val sourceId: String,
    private val uiState: State<FileBrowserUiState>
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        // Keying by path means re-checking a folder overwrites its entry, and unchecking an absent
        // path changes nothing.
        if (checked) pendingFolderImports[item.path] = item
        else pendingFolderImports.remove(item.path)
        Timber.i(
            "[Scope] picker selection sourceId=%s type=%s path=%s checked=%s existingScope=%s pendingCount=%d",
            sourceId,
            uiState.value.sourceType,
            item.path,
            checked,
            item.selectionState() == FolderSelectionState.SELECTED,
            pendingFolderImports.size
        )
    }
}
