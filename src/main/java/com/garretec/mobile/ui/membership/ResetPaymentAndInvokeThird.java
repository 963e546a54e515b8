/*
 * Clears payment state on the stored view model, then fires onDone, in that fixed order, and
 * returns Unit.
 */
package com.garretec.mobile.ui.membership;

import kotlin.jvm.functions.Function0;

public final class ResetPaymentAndInvokeThird implements Function0 {
    public final MembershipViewModel viewModel;
    public final Function0 onDone;

    public ResetPaymentAndInvokeThird(MembershipViewModel viewModel, Function0 onDone) {
        this.viewModel = viewModel;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // onDone follows the reset only when resetPaymentState returns normally; if it throws, the
        // callback is never reached.
        viewModel.resetPaymentState();
        onDone.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
