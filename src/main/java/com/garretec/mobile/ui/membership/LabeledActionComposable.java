/*
 * Replays a MembershipScreenKt.PaymentButton call with a stored label, click action, and enabled
 * and loading flags, wherever a composable taking a composer and a flag is expected.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledActionComposable implements Function2 {
    public final String label;
    public final boolean enabled;
    public final boolean loading;
    public final Function0 onClick;
    public final int changed;

    public LabeledActionComposable(int changed, String label, Function0 onClick, boolean enabled, boolean loading) {
        this.label = label;
        this.enabled = enabled;
        this.loading = loading;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // changed | 1 sets the low bit and keeps the other bits, so 4 becomes 5 and 5 stays 5;
        // obj2 is not read.
        MembershipScreenKt.PaymentButton(b0.L0_2.a(this.changed | 1), (Composer) obj, this.label, this.onClick, this.enabled, this.loading);
        return O5.F_2.a;
    }
}
