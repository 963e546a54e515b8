/*
 * Content lambda that shows the captured text through SettingsComposablesKt.LoadingMessage,
 * passing the invoking Composer and flags converted from the constant 1.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class TextContent implements Function2 {
    public final String $text;

    public TextContent(String text, int $changed) {
        this.$text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        SettingsComposablesKt.LoadingMessage(this.$text, composer, flags);
        return UnitValue.instance;
    }
}
