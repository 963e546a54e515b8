/*
 * Adds the file browser's top bar actions: a poster display mode button when posters are shown,
 * and a sort button when sorting is allowed and nothing is loading.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.components.poster.DisplayModeButton
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
private fun RowScope.TopAppBarActions(
    showPoster: Boolean,
    sourceId: String,
    posterState: MutableState<PosterDisplayState>,
    browseState: MutableState<FileBrowserUiState>,
    selectedItemsState: MutableState<Boolean>,
) {
    if (showPoster) {
        // positionKey is built per source, so sourceId "abc" gives "fileBrowser:abc".
        DisplayModeButton(
            state = posterState.value,
            colors = ColorsAccessor.getPrimaryColor(),
            positionKey = "fileBrowser:$sourceId",
        )
    }
    if (browseState.value.canSort && !browseState.value.isLoading) {
        // ShowDialogAction is remembered with no keys, so it keeps the first selectedItemsState
        // even if another is passed later.
        IconButton(
            onClick = remember { ShowDialogAction(selectedItemsState) },
            content = FilesComposableSlots.iconSlot,
        )
    }
}
