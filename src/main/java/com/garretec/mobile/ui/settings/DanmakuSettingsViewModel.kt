/*
 * Exposes the danmaku display settings to the settings screen and hands every change straight to
 * the preferences repository. Readers observe whatever the repository's StateFlow emits. The
 * update methods either replace the whole settings object or change one field, and this view model
 * keeps no settings state of its own.
 */
package com.garretec.mobile.ui.settings

import androidx.lifecycle.ViewModel
import com.garretec.mobile.data.repository.DanmakuPreferencesRepository
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import timber.log.Timber

import kotlinx.coroutines.flow.StateFlow

/**
 * 弹幕设置 ViewModel
 */
class DanmakuSettingsViewModel(
    private val repository: DanmakuPreferencesRepository
) : ViewModel() {

    /**
     * This is the repository's own StateFlow instance, so it always matches what the repository
     * emits.
     */
    val settings: StateFlow<DanmakuSettings> = repository.settings

    /**
     * Replaces the whole settings object in one call, while the single-field methods below each
     * change one value.
     */
    fun updateSettings(settings: DanmakuSettings) {
        repository.updateSettings(settings)
        Timber.i("[DanmakuSettingsVM] Settings updated")
    }

    /**
     * Each single-field update returns whatever the repository call returns and writes no log
     * line, unlike updateSettings.
     */
    fun updateApiUrl(url: String) = repository.updateApiUrl(url)

    fun updateEnabled(enabled: Boolean) = repository.updateEnabled(enabled)

    fun updateOpacity(opacity: Float) = repository.updateOpacity(opacity)

    fun updateFontSize(fontSize: Float) = repository.updateFontSize(fontSize)

    fun updateSpeed(speed: Float) = repository.updateSpeed(speed)

    fun updateDisplayArea(area: DanmakuDisplayArea) = repository.updateDisplayArea(area)

    fun updateShowScrollDanmaku(show: Boolean) = repository.updateShowScrollDanmaku(show)

    fun updateShowTopDanmaku(show: Boolean) = repository.updateShowTopDanmaku(show)

    fun updateShowBottomDanmaku(show: Boolean) = repository.updateShowBottomDanmaku(show)

    fun updateAvoidSubtitleArea(avoid: Boolean) = repository.updateAvoidSubtitleArea(avoid)
}
