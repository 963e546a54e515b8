/*
 * Replays a PaymentScreenKt.PaymentScreen call with the stored title, message, numeric value,
 * confirm and dismiss callbacks and view model, using the composer passed in on each invocation.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipSectionComposable implements Function2 {
    public final String title;
    public final String message;
    public final int value;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final MembershipViewModel viewModel;

    public MembershipSectionComposable(String title, String message, int value, Function0 onConfirm,
            Function0 onDismiss, MembershipViewModel viewModel, int changed) {
        this.title = title;
        this.message = message;
        this.value = value;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The flag is always derived from the constant 1 and obj2 is not read, so every call is
        // the same apart from the composer.
        PaymentScreenKt.PaymentScreen(this.title, this.message, this.value, this.onConfirm, this.onDismiss, this.viewModel, (Composer) obj, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
