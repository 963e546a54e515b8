/*
 * Kind 0 sets the view model's scroll-danmaku flag from a Boolean; other kinds save the value as
 * subtitle text color through the prefs store.
 */
package com.garretec.mobile.ui.player

import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor

class SubtitleSettingsHandler(
    private val kind: Int,
    private val target: Any,
) : (Any) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any): Unit = when (kind) {
        // Copying the current settings changes only the scroll flag and keeps every other field.
        0 -> (target as PlayerViewModel).run { updateDanmakuSettings(danmakuSettings.value.copy(showScrollDanmaku = value as Boolean)) }
        else -> {
            val color = value as SubtitleTextColor
            (target as SubtitlePrefsStore).updateSettings("text_color") {
                it.copy(textColor = color)
            }
        }
    }
}
