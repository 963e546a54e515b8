/*
 * Adds one lazy item per RichCompany to a LazyListScope, with DetailNavTransitions(0) as the key
 * function and AddSourceSheet as the content type. Each item is drawn by EpisodeItemComposable,
 * which receives the shared click callback and state.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.models.RichCompany

// LazyRow content: one keyed item per entry of the list.
class LazyCompanyRowBuilder(
    val companies: List<RichCompany>,
    val onCompanyClick: (RichCompany) -> Unit,
    val state: MutableState<Any>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            items = companies,
            key = DetailNavTransitions(0),
            contentType = AddSourceSheet
        ) { item ->
            EpisodeItemComposable(item, onCompanyClick, state)
        }
    }
}
