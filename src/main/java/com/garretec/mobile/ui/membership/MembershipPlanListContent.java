/*
 * Captures a MembershipCardStyle, a dismiss callback and a one-argument select callback, then
 * replays them into MembershipCardComposables.CardStyleSheet when called with a Composer. The
 * caller's changedArg is never read.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import app.appearance.MembershipCardStyle;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MembershipPlanListContent implements Function2 {
    public final MembershipCardStyle $uiState;
    public final Function0 $onDismiss;
    public final Function1 $onSelect;

    public MembershipPlanListContent(MembershipCardStyle uiState, Function0 onDismiss, Function1 onSelect, int changed) {
        this.$uiState = uiState;
        this.$onDismiss = onDismiss;
        this.$onSelect = onSelect;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Unlike most sibling wrappers, this one uses the fixed input 49 rather than 1, and the
        // constructor's int has no effect on it.
        int flags = ChangedFlags.update(49);
        // The argument order is style, dismiss, then select, which matches the order of the
        // fields.
        MembershipCardComposables.CardStyleSheet(this.$uiState, this.$onDismiss, this.$onSelect, composer, flags);
        return UnitValue.INSTANCE;
    }
}
