/*
 * Adds one lazy-list item per entry in state.versions, followed by a single loading item while
 * state.versionsComplete is false.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.ui.detail.models.DetailUiState
import app.functions.MediaVersionFunction

/**
 * Extension function to add media versions items to LazyListScope.
 */
internal fun LazyListScope.MediaVersionsContent(
    state: DetailUiState,
    title: String,
    onVersionClick: (MediaVersion) -> Unit,
) {
    // The key, content type and content lookups all read the same state.versions list that sets
    // count, so each index stays aligned across them.
    items(
        count = state.versions.size,
        key = ItemKeyLookup(MediaVersionFunction(1), state.versions),
        contentType = ItemContentTypeLookup(NullKeyMapper, state.versions),
        itemContent = VersionItemContent(state.versions, state, title, onVersionClick),
    )
    // The loading item is appended after the last version, so it disappears on the first
    // recomposition after versionsComplete becomes true.
    if (!state.versionsComplete) {
        item(content = DetailComposableLambdas.loadingItemLambda)
    }
}
