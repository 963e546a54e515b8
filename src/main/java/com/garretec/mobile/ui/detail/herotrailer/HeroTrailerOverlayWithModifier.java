/*
 * Stores the arguments of one HeroTrailerKt.HeroTrailer call, including a caller-supplied
 * Modifier, and repeats that call when invoked with a Composer. The fields are final and assigned
 * once in the constructor, so every invocation passes the same values.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.tv.data.model.TrailerInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import v0.ColorPalette;

public final class HeroTrailerOverlayWithModifier implements Function2 {

    public final TrailerInfo trailerInfo;

    public final HeroTrailerController controller;

    public final float fraction;

    public final Function0 firstAction;

    public final Function0 secondAction;

    public final boolean flag;

    public final Object extra;

    public final String text;

    public final ColorPalette colorPalette;

    /**
     * Passed to HeroTrailer as given, in the slot where HeroTrailerOverlay always uses
     * Modifier.Companion.
     */
    public final Modifier modifier;

    /**
     * Its lowest bit is forced on at call time, so a stored 4 reaches L0_2.a as 5.
     */
    public final int changed;

    public HeroTrailerOverlayWithModifier(TrailerInfo trailerInfo, HeroTrailerController heroTrailerController, float fraction, Function0 firstAction, Function0 secondAction, boolean flag, Object extra, String text, ColorPalette colorPalette, Modifier modifier, int changed) {
        this.trailerInfo = trailerInfo;
        this.controller = heroTrailerController;
        this.fraction = fraction;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.flag = flag;
        this.extra = extra;
        this.text = text;
        this.colorPalette = colorPalette;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        HeroTrailerKt.HeroTrailer(this.trailerInfo, this.controller, this.fraction, this.firstAction, this.secondAction, this.flag, this.extra, this.text, this.colorPalette, this.modifier, composer, L0_2.a(this.changed | 1));
        return Unit.INSTANCE;
    }
}
