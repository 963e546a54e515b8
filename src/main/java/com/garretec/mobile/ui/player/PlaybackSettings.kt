/*
 * Holds the settings-sheet values for picture fit, audio delay, subtitle delay and subtitle size,
 * and styles a subtitle view from the appearance settings.
 */
package com.garretec.mobile.ui.player

import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.SubtitleView
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleViewStyler

/** The video settings of the player's settings sheet: how the picture fits, and the audio delay. */
data class PlaybackSettings(
    val resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_FIT,
    val audioDelayMs: Long = 0L,
)

/** The subtitle delay and text size chosen in the settings sheet. */
data class SubtitleDisplayState(
    val delayMs: Long = 0L,
    val textScale: Float = 1f,
)

/** Styles [view] from the subtitle settings, or from the sheet's preview [override] while one is set. */
fun applySubtitleStyle(view: SubtitleView, override: Any?, settings: SubtitleAppearanceSettings) {
    /**
     * The styler is kept in the view's tag, so it is created once per view; a tag of any other
     * type is replaced by a new styler.
     */
    val styler = view.tag as? SubtitleViewStyler ?: SubtitleViewStyler(view).also { view.tag = it }
    /**
     * An override that is null or is not a SubtitleAppearanceSettings falls back to settings.
     */
    styler.update(override as? SubtitleAppearanceSettings ?: settings, "screen")
}
