/*
 * Renders VersionsSectionContent's Content inside FillColumn as one lazy list item, passing the
 * captured detail state and view model; scope is unread.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState

class ViewModelStateItem(
    private val viewModel: DetailViewModel,
    private val uiState: DetailUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            with(VersionsSectionContent) { Content(uiState, viewModel) }
        }
    }
}
