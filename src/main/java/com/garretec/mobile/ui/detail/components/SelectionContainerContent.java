/*
 * When the flag test passes, wraps a LabelContent for the stored review in
 * ComposableLambdas.composableLambda under a fixed key and hands it, with the Composer, to
 * foundation text selection v0_2.a. Otherwise composer.x() is called.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import compose.ComposableLambdas;
import lang.Unit;
import app.media.RichReview;

import kotlin.jvm.functions.Function2;

public final class SelectionContainerContent implements Function2 {
    public final RichReview review;

    public SelectionContainerContent(RichReview richReview) {
        this.review = richReview;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // A new LabelContent is built on every pass through this branch, while
            // composableLambda receives the same key each time.
            androidx.compose.foundation.text.selection.v0_2.a(null, ComposableLambdas.composableLambda(-2084270075, new LabelContent(this.review), composer), composer, 48);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
