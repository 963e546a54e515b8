/*
 * Handles a long press on the membership card. It logs the current card style, read at call time
 * from the AppearanceSettings state, then shows the style picker through its visibility state. The
 * state must hold an AppearanceSettings value, or the cast throws before the picker opens.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import app.appearance.AppearanceSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class MembershipCardLongPressAction implements Function0 {
    public final MutableState $membershipCardStylePickerVisible$delegate;
    public final MutableState $styleState;

    public MembershipCardLongPressAction(MutableState styleState, MutableState pickerVisible) {
        this.$styleState = styleState;
        this.$membershipCardStylePickerVisible$delegate = pickerVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Timber.Forest logger = Timber.Forest;
        logger.i("[Settings] membership card long-pressed, open style picker current=%s", ((AppearanceSettings) this.$styleState.getValue()).getMembershipCardStyle());
        this.$membershipCardStylePickerVisible$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
