/*
 * Handles a theme mode choice. It logs the previous mode read from themeState along with the new
 * one, clears the saving flag, and stores the mode through AppearancePrefs. themeState is only
 * read.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableState
import app.appearance.AppearancePrefs
import app.appearance.AppearanceSettings
import app.appearance.ThemeMode
import timber.log.Timber

class ThemeModeSelectAction(
    val themeRepository: AppearancePrefs,
    val themeState: MutableState<AppearanceSettings>,
    val savingState: MutableState<Boolean>
) : (ThemeMode) -> Unit {
    override fun invoke(themeMode: ThemeMode) {
        Timber.i("[GeneralSettings] theme mode selected previous=%s new=%s", themeState.value.themeMode, themeMode)
        savingState.value = false
        themeRepository.setThemeMode(themeMode)
    }
}
