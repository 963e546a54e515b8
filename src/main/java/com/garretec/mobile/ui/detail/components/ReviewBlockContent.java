/*
 * Captures the arguments of HeartOverlayKt.DoubleTapHeartsOverlay so the overlay around a review
 * block can be recomposed through this Function2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReviewBlockContent implements Function2 {
    public final Function1 contentRender;
    public final Modifier modifier;
    public final i0.h_2 onDoubleTap;
    public final int $$changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The content renderer, modifier and double-tap handler are forwarded as stored. The
        // caller's flags get their lowest bit set before updateChangedFlags, and the int passed to
        // invoke is ignored.
        HeartOverlayKt.DoubleTapHeartsOverlay(this.contentRender, this.modifier, this.onDoubleTap, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }

    public ReviewBlockContent(Function1 function1, Modifier modifier, i0.h_2 onDoubleTap, int i) {
        this.contentRender = function1;
        this.modifier = modifier;
        this.onDoubleTap = onDoubleTap;
        this.$$changed = i;
    }
}
