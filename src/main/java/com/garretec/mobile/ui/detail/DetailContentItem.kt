/*
 * Renders DetailCastContent's Content inside FillColumn as one lazy list item, passing the
 * captured detail state and the (Int, String) callback unchanged.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState

class DetailContentItem(
    private val uiState: DetailUiState,
    private val content: (Int, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            with(DetailCastContent) { Content(uiState, content) }
        }
    }
}
