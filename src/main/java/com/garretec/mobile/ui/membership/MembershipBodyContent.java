/*
 * Captures the arguments for MembershipCardComposables.MembershipCard and replays them when called
 * with a Composer. The Composer is the only argument read; changedArg is ignored. The flags come
 * from ChangedFlags.update with a fixed input of 1.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.appearance.MembershipCardStyle;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipBodyContent implements Function2 {
    public final MembershipCardStyle $uiState;
    public final boolean $enabled;
    public final boolean $selected;
    public final Function0 $onPurchase;
    public final Modifier $modifier;

    /**
     * The trailing int parameter is accepted but not stored, so it has no effect on the flags
     * computed later.
     */
    public MembershipBodyContent(MembershipCardStyle uiState, boolean enabled, boolean selected, Function0 onPurchase, Modifier modifier, int changed) {
        this.$uiState = uiState;
        this.$enabled = enabled;
        this.$selected = selected;
        this.$onPurchase = onPurchase;
        this.$modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The flags are computed from the constant 1 on every call, independent of the caller's
        // bits.
        int flags = ChangedFlags.update(1);
        // The arguments are forwarded in the captured order: style, the two booleans, the purchase
        // callback, the modifier, then the composer and flags.
        MembershipCardComposables.MembershipCard(this.$uiState, this.$enabled, this.$selected, this.$onPurchase, this.$modifier, composer, flags);
        return UnitValue.INSTANCE;
    }
}
