/*
 * Renders one row of a lazy quality list by index, and remembers its click action per callback and
 * quality so recompositions keep the same action instance.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import episode.VideoQualityInfo

class QualityItemContent(
    private val items: List<VideoQualityInfo>,
    private val onQualitySelected: (VideoQualityInfo) -> Unit
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index lies outside items.
        val quality = items[index]
        val onClick = remember(onQualitySelected, quality) {
            QualitySelectAction(onQualitySelected, quality)
        }
        QualityItem(quality, onClick)
    }
}
