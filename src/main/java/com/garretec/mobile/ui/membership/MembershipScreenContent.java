/*
 * Captures the full argument list for MembershipCardKt.MembershipCard, including the caller's
 * changed bits, and replays it when called with a Composer. Unlike wrappers that pass a fixed 1,
 * it keeps the original bits and forces the lowest one on.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.appearance.MembershipCardStyle;

import base.UnitValue;

import com.garretec.mobile.data.garretec.model.MembershipStatus;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipScreenContent implements Function2 {
    public final boolean $isEnabled;
    public final MembershipStatus $status;
    public final Function0 $onClick;
    public final Modifier.a_2 $modifier;
    public final MembershipCardStyle $plansShimmer;
    public final Function0 $onRetry;
    /**
     * These are the original changed bits passed at construction and reused on every invocation.
     */
    public final int $$changed;

    public MembershipScreenContent(boolean isEnabled, MembershipStatus status, Function0 onClick, Modifier.a_2 modifier, MembershipCardStyle plansShimmer, Function0 onRetry, int changed) {
        this.$isEnabled = isEnabled;
        this.$status = status;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$plansShimmer = plansShimmer;
        this.$onRetry = onRetry;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Worked example: a stored value of 6 becomes 7 before ChangedFlags.update, while a stored
        // 7 stays 7, because OR with 1 only sets bit zero.
        int flags = ChangedFlags.update(this.$$changed | 1);
        // The six captured values go out in constructor order, followed by the composer and the
        // computed flags.
        MembershipCardKt.MembershipCard(this.$isEnabled, this.$status, this.$onClick, this.$modifier, this.$plansShimmer, this.$onRetry, composer, flags);
        return UnitValue.INSTANCE;
    }
}
