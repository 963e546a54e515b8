/*
 * Hands three slots to O_2.b: a KeySelector2 built from the state, null, and a VersionBadgeContent
 * built from durationKey, the state and the click callback.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.O_2
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState

/** AnimatedVisibility 中显示的内容 */
class AnimatedDetailContent(
    val durationKey: Long,
    val state: DetailUiState,
    val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(animScope: AnimatedVisibilityScope) {
        val uiState = state
        // Each slot builds a new component object and calls it at once.
        O_2.b(
            { KeySelector2(uiState)() },
            null,
            { VersionBadgeContent(durationKey, uiState, onClick)() },
        )
    }
}
