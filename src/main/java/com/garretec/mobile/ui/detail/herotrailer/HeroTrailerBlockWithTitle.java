/*
 * Holds the arguments for a HeroTrailerContent call and re-issues that call when invoked with a
 * Composer, so the content can be drawn again without its caller. All fields are final and set
 * only in the constructor. invoke passes them back in constructor order, the same thirteen inputs
 * that HeroTrailerBlock uses.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import b0.L0_2;

import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability;
import com.garretec.tv.data.model.TrailerInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import v0.ColorPalette;

public final class HeroTrailerBlockWithTitle implements Function2 {

    public final TrailerInfo trailerInfo;

    public final HeroTrailerController controller;

    public final float fraction;

    public final Function0 firstAction;

    public final Function0 secondAction;

    public final State state;

    public final Function0 thirdAction;

    public final HeroTrailerReachability reachability;

    public final Function0 fourthAction;

    public final String text;

    public final ColorPalette colorPalette;

    /**
     * Combined with 1 at call time, so its lowest bit is always set when it reaches L0_2.a; a
     * stored 6 is sent as 7.
     */
    public final int changed;

    /**
     * Forwarded to L0_2.a exactly as stored, unlike changed.
     */
    public final int changed1;

    public HeroTrailerBlockWithTitle(TrailerInfo trailerInfo, HeroTrailerController heroTrailerController, float fraction, Function0 firstAction, Function0 secondAction, State state, Function0 thirdAction, HeroTrailerReachability heroTrailerReachability, Function0 fourthAction, String text, ColorPalette colorPalette, int changed, int changed1) {
        this.trailerInfo = trailerInfo;
        this.controller = heroTrailerController;
        this.fraction = fraction;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.state = state;
        this.thirdAction = thirdAction;
        this.reachability = heroTrailerReachability;
        this.fourthAction = fourthAction;
        this.text = text;
        this.colorPalette = colorPalette;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        HeroTrailerKt.HeroTrailerContent(this.trailerInfo, this.controller, this.fraction, this.firstAction, this.secondAction, this.state, this.thirdAction, this.reachability, this.fourthAction, this.text, this.colorPalette, composer, L0_2.a(this.changed | 1), L0_2.a(this.changed1));
        return Unit.INSTANCE;
    }
}
