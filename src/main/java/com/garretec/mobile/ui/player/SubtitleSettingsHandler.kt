package com.garretec.mobile.ui.player

import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor

class SubtitleSettingsHandler(
    private val kind: Int,
    private val target: Any,
) : (Any) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Any = when (kind) {
        0 -> (target as PlayerViewModel).updateDanmakuShowScroll(value as Boolean)
        else -> {
            val color = value as SubtitleTextColor
            (target as SubtitlePrefsStore).updateSettings("text_color") {
                this.copy(textColor = color)
            }
            Unit
        }
    }
}
