/*
 * Wraps a review and a click callback so that invoking it with a Composer calls
 * DetailSections.DetailScaffold with both. The flag word is fixed at updateChangedFlags(49),
 * regardless of the int passed to invoke.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import lang.Unit;
import app.media.RichReview;
import runtime.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListActionContent implements Function2 {
    public final RichReview review;

    public final Function0 onClick;

    public ListActionContent(RichReview richReview, Function0 function0, int i) {
        this.review = richReview;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = ChangedFlags.updateChangedFlags(49);
        DetailSections.DetailScaffold(this.review, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
