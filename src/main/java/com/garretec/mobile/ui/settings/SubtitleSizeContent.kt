/*
 * Draws two sliders: one for subtitle font scale and one for vertical offset. While a drag is in
 * progress, onValueChange writes each value into the caller's pending MutableState. On release,
 * the finish callback saves the value through store.updateSettings under its own key, then resets
 * the pending state to null so the caller goes back to the stored settings.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.settings.design.LabeledSlider
import com.garretec.mobile.ui.settings.design.PercentFormatter
import com.garretec.mobile.ui.settings.design.createDefaultMultiplier

/**
 * The size card of the subtitle page (the body SubtitleSettingsSection holds): font scale and vertical
 * position. A drag shows in [fontScale] / [offset] (the live preview follows them); letting go stores the
 * value and clears the pending one.
 */
@Composable
internal fun ColumnScope.SubtitleSizeContent(
    store: SubtitlePrefsStore,
    fontScale: MutableState<Float?>,
    offset: MutableState<Float?>,
    settings: State<SubtitleAppearanceSettings>,
) {
    // The save lambda is remembered per store and fontScale, so the slider keeps the same instance
    // across recompositions. It writes to the store first and clears the pending value second, so
    // the stored scale is in place before the drag value is dropped.
    LabeledSlider(
        stringResource(R.string.subtitle_settings_font_size), settings.value.fontScale,
        SubtitleAppearanceSettings.FONT_SCALE_RANGE, 0.05f, 1.0f, createDefaultMultiplier(),
        remember(store, fontScale) {
            { value: Float -> store.updateSettings("font_size") { it.copy(fontScale = value) }; fontScale.value = null }
        },
        iconRes = R.drawable.settings_glyph_text,
        onValueChange = remember(fontScale) { { value: Float -> fontScale.value = value } },
    )
    // The offset slider follows the same pattern. Its label comes from PercentFormatter, and the
    // result is cast to String.
    LabeledSlider(
        stringResource(R.string.subtitle_settings_position), settings.value.verticalOffsetPercent,
        SubtitleAppearanceSettings.OFFSET_RANGE, 1.0f, 0.0f, { PercentFormatter(1.0f).invoke(it) as String },
        remember(store, offset) {
            { value: Float -> store.updateSettings("position") { it.copy(verticalOffsetPercent = value) }; offset.value = null }
        },
        iconRes = R.drawable.settings_glyph_raise,
        onValueChange = remember(offset) { { value: Float -> offset.value = value } },
    )
}
