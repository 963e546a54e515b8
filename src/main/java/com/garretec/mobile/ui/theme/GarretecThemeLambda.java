/*
 * Captures the dark-theme flag, the content lambda and the two bit masks of a GarretecTheme call,
 * and on invoke replays that call with the Composer it is given.
 */
package com.garretec.mobile.ui.theme;

import lang.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import composable.ComposableLambdaImpl;

import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-invokes GarretecTheme with the arguments captured at construction.
 */
public final class GarretecThemeLambda implements Function2 {
    public final ComposableLambdaImpl $content;
    public final boolean $darkTheme;
    public final int $$changed;
    public final int $$default;

    public GarretecThemeLambda(boolean darkTheme, ComposableLambdaImpl content, int changed, int defaultMask) {
        this.$darkTheme = darkTheme;
        this.$content = content;
        this.$$changed = changed;
        this.$$default = defaultMask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 1 is ORed into the captured changed mask before ChangedFlags.update, so a stored
        // mask of 4 becomes 5; the default mask is passed through unchanged.
        int changedFlags = ChangedFlags.update(this.$$changed | 1);
        GarretecTheme2.GarretecTheme(this.$darkTheme, this.$content, composer, changedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
