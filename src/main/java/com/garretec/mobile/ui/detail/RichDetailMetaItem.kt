/*
 * Renders RecommendationsArea inside FillColumn as one lazy list item, forwarding the expanded
 * flag, nullable meta and a callback taking a related item and an Int.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichRelatedItem

class RichDetailMetaItem(
    private val expanded: Boolean,
    private val meta: RichDetailMeta?,
    private val content: (RichRelatedItem, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            RecommendationsArea(expanded, meta, content)
        }
    }
}
