/*
 * Emits one lazy-list item per scan scope, each drawn by SourceItemListContent.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

fun LazyListScope.scopeListContent(
    uiState: MutableState<FileBrowserUiState>,
    onAction: m0.z_2,
    sourceId: String,
) {
    val state = uiState.value
    val scopes = state.scanScopes

    // Keying by id keeps item state across reorders; duplicate ids make Compose throw.
    items(scopes, key = { it.id }) { scope ->
        SourceItemListContent(
            scope = scope,
            onAction = onAction,
            sourceId = sourceId,
        )
    }
}
