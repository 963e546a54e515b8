/*
 * Content lambda that renders SettingsComposablesKt.ButtonPair with the first and second captured
 * callbacks, the invoking Composer and flags converted from the constant 49 instead of the 1 used
 * by most of these lambdas.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class TwoActionContent implements Function2 {
    public final Function0 $onFirst;
    public final Function0 $onSecond;

    public TwoActionContent(Function0 onFirst, Function0 onSecond, int $changed) {
        this.$onFirst = onFirst;
        this.$onSecond = onSecond;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(49);
        // The callbacks are passed by position, so swapping the constructor arguments would swap
        // which button runs which action.
        SettingsComposablesKt.ButtonPair(this.$onFirst, this.$onSecond, composer, flags);
        return UnitValue.instance;
    }
}
