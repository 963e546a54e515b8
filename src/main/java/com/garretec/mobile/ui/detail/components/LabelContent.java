/*
 * Shows the content text of a RichReview as a composable body, supplying only the text and the
 * composer to C5_2.b.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import app.media.RichReview;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {
    public final RichReview model;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // When composer.D rejects the flags, composer.x() runs instead and no text is emitted.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b(this.model.getContent(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }

    public LabelContent(RichReview richReview) {
        this.model = richReview;
    }
}
