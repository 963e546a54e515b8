/*
 * Opens the membership card style picker from general settings. It logs the style currently held
 * in the AppearanceSettings state, then sets the picker visibility to true. It matches
 * MembershipCardLongPressAction except for the log tag and message.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import app.appearance.AppearanceSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class MembershipStylePickerAction implements Function0 {
    public final MutableState $membershipStylePickerVisible$delegate;
    public final MutableState $settings$delegate;

    public MembershipStylePickerAction(MutableState settings, MutableState pickerVisible) {
        this.$settings$delegate = settings;
        this.$membershipStylePickerVisible$delegate = pickerVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.i("[GeneralSettings] open membership card style picker current=%s", ((AppearanceSettings) this.$settings$delegate.getValue()).getMembershipCardStyle());
        // Logging comes first, so if the settings cast fails the picker stays hidden.
        this.$membershipStylePickerVisible$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
