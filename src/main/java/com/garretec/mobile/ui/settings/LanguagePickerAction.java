/*
 * Opens the language picker. It logs the current language, then sets the picker visibility state
 * to true. The language string is captured at construction, so the log shows the value from when
 * the action was built.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class LanguagePickerAction implements Function0 {
    public final String $currentLanguage;
    public final MutableState $languagePickerVisible$delegate;

    public LanguagePickerAction(String currentLanguage, MutableState pickerVisible) {
        this.$currentLanguage = currentLanguage;
        this.$languagePickerVisible$delegate = pickerVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        String language = this.$currentLanguage;
        // An empty language is logged as system, so "" gives current=system. A null string throws
        // here.
        if (language.length() == 0) {
            language = "system";
        }
        logger.i("[GeneralSettings] open language picker current=%s", language);
        this.$languagePickerVisible$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
