/*
 * Renders KeywordsAndReviewsSection inside FillColumn as one lazy list item, passing the expanded
 * flag and nullable rich meta captured at construction.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.RichDetailMeta

class MetaHeaderItem(
    private val expanded: Boolean,
    private val meta: RichDetailMeta?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            KeywordsAndReviewsSection(expanded, meta)
        }
    }
}
