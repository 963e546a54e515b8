/*
 * When the flag test passes, hands the review's author string and fixed argument values to
 * material3 C5_2.b; otherwise composer.x() is called. The author is read on each pass through the
 * first branch, so the value used is whatever getAuthor returns at that moment.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import lang.Unit;
import app.media.RichReview;

import kotlin.jvm.functions.Function2;

public final class TextContent implements Function2 {
    public final RichReview review;

    public TextContent(RichReview richReview) {
        this.review = richReview;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(this.review.getAuthor(), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 2, 0, null, composer, 0, 3120, 120830);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
