/*
 * Runs resetPaymentState on the view model and afterwards calls onDone, returning Unit once both
 * have finished.
 */
package com.garretec.mobile.ui.membership;

import kotlin.jvm.functions.Function0;

public final class ResetPaymentAndInvokeSecond implements Function0 {
    public final MembershipViewModel viewModel;
    public final Function0 onDone;

    public ResetPaymentAndInvokeSecond(MembershipViewModel viewModel, Function0 onDone) {
        this.viewModel = viewModel;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The order matters: the reset finishes first, and a throw from it stops onDone from being
        // called.
        viewModel.resetPaymentState();
        onDone.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
