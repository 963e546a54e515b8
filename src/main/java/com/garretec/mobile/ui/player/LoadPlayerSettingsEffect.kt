/*
 * Reads the saved danmaku-enabled preference into the view model, then asks it to load danmaku and
 * then the episode panel.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import app.settings.PreferenceKeys

internal suspend fun LoadPlayerSettingsEffect(
    viewModel: PlayerViewModel,
    context: android.content.Context,
) {
    val pm = PreferenceKeys(context)
    val danmakuDefaultOn = pm.getPreference(PreferenceKeys.danmakuEnabledKey)
    viewModel.setDanmakuEnabled(danmakuDefaultOn)
    viewModel.loadDanmaku()
    viewModel.loadEpisodePanel()
}
