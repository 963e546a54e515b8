/*
 * Captures two strings, a long and a boolean, and replays them into
 * MembershipScreenKt.PaymentStatus when called with a Composer. The flags are always
 * ChangedFlags.update(1), and changedArg is ignored.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class PaymentStatusContent implements Function2 {
    public final String $message;
    public final String $action;
    /**
     * The long and the boolean are forwarded in their captured positions with no conversion.
     */
    public final long $showTopUp;
    public final boolean $modifier;

    public PaymentStatusContent(String message, String action, long showTopUp, boolean modifier, int changed) {
        this.$message = message;
        this.$action = action;
        this.$showTopUp = showTopUp;
        this.$modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ChangedFlags.update(1);
        // The argument order follows the fields: message, action, the long, the boolean, then
        // composer and flags.
        MembershipScreenKt.PaymentStatus(this.$message, this.$action, this.$showTopUp, this.$modifier, composer, flags);
        return UnitValue.INSTANCE;
    }
}
