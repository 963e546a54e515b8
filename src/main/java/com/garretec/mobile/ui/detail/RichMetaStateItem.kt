/*
 * Renders FinancialInfoContent's Content inside FillColumn as one lazy list item, from the
 * nullable rich meta and detail state captured at construction; scope is unread.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta

class RichMetaStateItem(
    private val meta: RichDetailMeta?,
    private val uiState: DetailUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            with(FinancialInfoContent) { Content(meta, uiState) }
        }
    }
}
