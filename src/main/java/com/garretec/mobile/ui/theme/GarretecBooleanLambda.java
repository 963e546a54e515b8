/*
 * Holds a dark-theme flag and, when invoked with a Composer, calls GarretecTheme2.SystemBarsEffect
 * with that flag and returns Unit.
 */
package com.garretec.mobile.ui.theme;

import lang.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class GarretecBooleanLambda implements Function2 {
    public final boolean $darkTheme;

    public GarretecBooleanLambda(boolean darkTheme, int i) {
        this.$darkTheme = darkTheme;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        GarretecTheme2.SystemBarsEffect(this.$darkTheme, composer, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
