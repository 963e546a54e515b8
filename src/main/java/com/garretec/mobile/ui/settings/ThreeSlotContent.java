/*
 * Content lambda that renders SettingsScreensKt.AboutUsScreen with two captured callbacks and a
 * captured nested content lambda, plus the invoking Composer and flags converted from the constant
 * 1.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class ThreeSlotContent implements Function2 {
    public final Function2 $middleContent;
    public final Function0 $onLeading;
    public final Function0 $onTrailing;

    public ThreeSlotContent(Function0 onLeading, Function2 middleContent, Function0 onTrailing, int $changed) {
        this.$onLeading = onLeading;
        this.$middleContent = middleContent;
        this.$onTrailing = onTrailing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        // Arguments go in constructor order: leading callback, middle content, trailing callback.
        // The middle content is a Function2 with the same composer-and-flags shape as this class.
        SettingsScreensKt.AboutUsScreen(this.$onLeading, this.$middleContent, this.$onTrailing, composer, flags);
        return UnitValue.instance;
    }
}
