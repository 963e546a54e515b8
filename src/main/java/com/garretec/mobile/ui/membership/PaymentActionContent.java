/*
 * Replays MembershipScreenKt.PaymentActionButton with a captured action, using the stored changed
 * bits with bit zero set. Note that the constructor takes the int first and the action second.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import base.UnitValue;

import recompose.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PaymentActionContent implements Function2 {
    public final Function0 $action;
    public final int $$changed;

    public PaymentActionContent(int changed, Function0 action) {
        this.$action = action;
        this.$$changed = changed;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // A stored 4 becomes 5 here, while an odd value passes through unchanged.
        int flags = ChangedFlags.update(this.$$changed | 1);
        MembershipScreenKt.PaymentActionButton(this.$action, composer, flags);
        return UnitValue.INSTANCE;
    }
}
