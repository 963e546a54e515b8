/*
 * Adds one lazy item per list entry to a LazyListScope, with FullLibraryCoroutine as the content
 * type. Each item is drawn by FilterChipItem together with the shared nullable state.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

// LazyRow content: one unkeyed item per entry of the list.
class LazyItemListBuilder(
    val items: List<Any>,
    val state: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Because no key is given, items are identified by their position in the list.
        scope.items(
            items = items,
            contentType = FullLibraryCoroutine
        ) { item ->
            FilterChipItem(item, state)
        }
    }
}
