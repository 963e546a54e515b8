package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/** Kind 0 opens the file browser for a source; otherwise sets the subtitle text color. */
class FileBrowserOrSubtitleLambda(private val kind: Int, private val target: Any) : (Any) -> Any {
    /**
     * target must be a NavHostController for kind 0 and a SubtitleTextColor otherwise, or the cast
     * throws.
     */
    override fun invoke(value: Any): Any = when (kind) {
        0 -> (target as NavHostController).navigate("file_browser/${value as String}")
        else -> (value as com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings)
            .copy(textColor = target as com.garretec.mobile.ui.player.subtitle.SubtitleTextColor)
    }
}
