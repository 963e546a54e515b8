/*
 * Replays DetailComponents.CastLoading with the stored modifier as a Function2 body.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionHeaderContent implements Function2 {
    public final Modifier.a_2 $modifier;

    public SectionHeaderContent(Modifier.a_2 modifier, int i) {
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Only the modifier is captured. invoke ignores its int and passes flags built from 1.
        DetailComponents.CastLoading(this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
