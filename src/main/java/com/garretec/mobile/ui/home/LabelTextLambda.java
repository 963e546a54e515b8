/*
 * Recomposes HomeHeroKtKt.RatingBadge with a captured label text and resource id.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelTextLambda implements Function2 {
    public final int labelResId;
    public final String labelText;

    public LabelTextLambda(int labelResId, String labelText, int mask) {
        this.labelResId = labelResId;
        this.labelText = labelText;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        int resId = this.labelResId;
        // RatingBadge takes the text first and the id second, the reverse of this constructor's
        // order; both values are forwarded unchanged, with flags from updateChangedFlags(1).
        com.garretec.mobile.ui.home.HomeHeroKtKt.RatingBadge(labelText, resId, composer, changed);
        return Unit.INSTANCE;
    }
}
