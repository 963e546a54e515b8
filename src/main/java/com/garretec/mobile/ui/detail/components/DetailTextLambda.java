/*
 * Captures every argument of DetailScreenComponents.PosterImage (image URL, palette, two boolean
 * options, modifier, flag and defaults values) and replays the call on invoke.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import palette.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailTextLambda implements Function2 {
    public final String imageUrl;
    public final ColorPalette colors;
    public final boolean firstOption;
    public final Modifier modifier;
    public final boolean secondOption;
    public final int changed;
    /**
     * Passed to PosterImage untouched as its last argument, unlike changed, which is ORed with 1
     * first.
     */
    public final int defaults;

    public DetailTextLambda(String str, ColorPalette colorPalette, boolean z, Modifier modifier, boolean z2, int i, int i2) {
        this.imageUrl = str;
        this.colors = colorPalette;
        this.firstOption = z;
        this.modifier = modifier;
        this.secondOption = z2;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = L0_2.a(this.changed | 1);
        // The Composer and computed flags sit between secondOption and defaults in PosterImage's
        // parameter list, so the argument order must match that signature.
        DetailScreenComponents.PosterImage(this.imageUrl, this.colors, this.firstOption, this.modifier, this.secondOption, composer, iUpdateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
