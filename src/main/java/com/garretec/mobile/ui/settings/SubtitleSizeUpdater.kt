package com.garretec.mobile.ui.settings

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings

/**
 * Returns an update that sets the subtitle font size to [size] and keeps
 * every other appearance setting.
 */
internal fun subtitleSizeUpdater(size: Float): (SubtitleAppearanceSettings) -> SubtitleAppearanceSettings =
    {
        it.copy(
            fontSizeSp = size,
        )
    }
