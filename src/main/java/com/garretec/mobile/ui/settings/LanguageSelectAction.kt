/*
 * Applies a chosen language tag to the whole app. It logs the old and new choice, clears the
 * saving flag, sets the AppCompat application locales, and then notifies LanguageManager. In both
 * the log and the locale list, an empty string stands for the system language.
 */
package com.garretec.mobile.ui.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableState
import androidx.core.os.LocaleListCompat
import com.garretec.tv.util.LanguageManager
import timber.log.Timber

class LanguageSelectAction(val language: String, val savingState: MutableState<Boolean>) : (String) -> Unit {
    override fun invoke(tag: String) {
        Timber.i("[GeneralSettings] language selected previous=%s new=%s", language.ifEmpty { "system" }, tag.ifEmpty { "system" })
        savingState.value = false
        // An empty tag means "follow the system language"
        val locales = if (tag.isEmpty()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(tag)
        AppCompatDelegate.setApplicationLocales(locales)
        LanguageManager.notifyLanguageChanged()
    }
}
