/*
 * Renders DetailMetaSection inside FillColumn as one lazy list item from the expanded flag, rich
 * meta, detail state and badge flag.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta

class DetailInfoItem(
    private val expanded: Boolean,
    private val meta: RichDetailMeta?,
    private val uiState: DetailUiState,
    private val showBadge: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            // meta may be null and is passed through without a check.
            DetailMetaSection(expanded, meta, uiState, showBadge)
        }
    }
}
