/*
 * Stores a Modifier.a_2 and, when called with a Composer, draws
 * MembershipPlanCardKt.MembershipHeader with it. The flags are always ChangedFlags.update(1), and
 * changedArg is never read.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class MembershipHeaderContent implements Function2 {
    public final Modifier.a_2 $modifier;

    public MembershipHeaderContent(Modifier.a_2 modifier, int changed) {
        this.$modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // A fixed input of 1 is used here; the constructor's int is discarded.
        int flags = ChangedFlags.update(1);
        MembershipPlanCardKt.MembershipHeader(this.$modifier, composer, flags);
        return UnitValue.INSTANCE;
    }
}
