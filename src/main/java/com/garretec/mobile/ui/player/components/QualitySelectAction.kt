/*
 * Binds one quality option to the selection callback as a no-argument click action for its row.
 */
package com.garretec.mobile.ui.player.components

import episode.VideoQualityInfo

class QualitySelectAction(
    private val onQualitySelected: (VideoQualityInfo) -> Unit,
    private val quality: VideoQualityInfo
) : () -> Unit {
    override fun invoke() {
        onQualitySelected(quality)
    }
}
