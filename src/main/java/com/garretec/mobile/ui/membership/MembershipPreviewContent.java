/*
 * Draws MembershipScreenKt.BackgroundGlows with the given Composer, using flags from
 * ChangedFlags.update(1). It captures no state and ignores changedArg.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class MembershipPreviewContent implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        MembershipScreenKt.BackgroundGlows(composer, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}
