/*
 * Renders one lazy-list row of a library scope. The checked flag comes from the shared selection
 * map, and a remembered toggle handler goes with it to LibraryScopeDialog.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

private class SourceItemListContent(
    private val items: List<ResourceLibraryScopeEntity>,
    private val selected: SnapshotStateMap<String, Boolean>,
    private val sourceId: String,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val folder = items[index]
        // A folder with no entry in the map counts as unchecked.
        val checked = selected[folder.id] == true
        val onToggle =
            remember(folder, sourceId) {
                ScopeSelectionHandler(selected, folder, sourceId)
            }
        LibraryScopeDialog(folder, checked, onToggle)
    }
}
