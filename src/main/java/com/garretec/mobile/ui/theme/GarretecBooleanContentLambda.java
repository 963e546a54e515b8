package com.garretec.mobile.ui.theme;

import lang.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

/**
 * Same behaviour as GarretecBooleanLambda: it re-invokes SystemBarsEffect with the captured flag and
 * ignores the int argument.
 */
public final class GarretecBooleanContentLambda implements Function2 {
    public final boolean $darkTheme;

    public GarretecBooleanContentLambda(boolean darkTheme, int i) {
        this.$darkTheme = darkTheme;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        GarretecTheme2.SystemBarsEffect(this.$darkTheme, composer, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
