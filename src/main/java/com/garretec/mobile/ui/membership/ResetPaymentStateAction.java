/*
 * Resets the view model's payment state and then runs a follow-up callback, in that order, each
 * time it is invoked.
 */
package com.garretec.mobile.ui.membership;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ResetPaymentStateAction implements Function0 {
    public final MembershipViewModel $viewModel;
    public final Function0 $onDone;

    public ResetPaymentStateAction(MembershipViewModel viewModel, Function0 onDone) {
        this.$viewModel = viewModel;
        this.$onDone = onDone;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The reset comes first, so if resetPaymentState throws, onDone is never invoked.
        this.$viewModel.resetPaymentState();
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
