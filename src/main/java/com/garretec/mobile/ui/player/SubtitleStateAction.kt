/*
 * Two-purpose lambda chosen by kind. Kind 0 writes the argument into a Size state. Any other kind
 * returns a copy of the given appearance settings with the target as the text color.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor
import androidx.compose.ui.geometry.Size

internal class SubtitleStateAction(private val kind: Int, private val target: Any) : (Any) -> Any {
    override fun invoke(p1: Any): Any = when (kind) {
        0 -> {
            target as MutableState<Size>
            target.value = p1 as Size
        }

        else -> {
            val settings = p1 as SubtitleAppearanceSettings
            val color = target as SubtitleTextColor
            settings.copy(textColor = color)
        }
    }
}
