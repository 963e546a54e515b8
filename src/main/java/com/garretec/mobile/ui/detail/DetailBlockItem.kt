/*
 * Renders HeaderSection from the captured detail state inside FillColumn as one lazy list item;
 * the scope argument is not read.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState

class DetailBlockItem(
    private val uiState: DetailUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            HeaderSection(uiState)
        }
    }
}
