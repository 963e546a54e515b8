/*
 * Has the same two steps as ResetPaymentStateAction: it resets the view model's payment state
 * first and then runs the follow-up callback.
 */
package com.garretec.mobile.ui.membership;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ResetPaymentStateCallback implements Function0 {
    public final MembershipViewModel $viewModel;
    public final Function0 $onDone;

    public ResetPaymentStateCallback(MembershipViewModel viewModel, Function0 onDone) {
        this.$viewModel = viewModel;
        this.$onDone = onDone;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$viewModel.resetPaymentState();
        // This runs only after resetPaymentState has returned normally.
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
