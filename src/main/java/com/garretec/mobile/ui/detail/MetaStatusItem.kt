/*
 * Renders DetailCompanySectionContent's Content inside FillColumn as one lazy list item from
 * values fixed at construction.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta

class MetaStatusItem(
    private val expanded: Boolean,
    private val meta: RichDetailMeta?,
    private val uiState: DetailUiState,
    private val showBadge: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            // Order differs from the constructor: meta comes first, then state, expanded, badge.
            with(DetailCompanySectionContent) { Content(meta, uiState, expanded, showBadge) }
        }
    }
}
