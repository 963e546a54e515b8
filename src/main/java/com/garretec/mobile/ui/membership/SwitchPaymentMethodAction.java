/*
 * Reads the order number from a captured Timeout state and passes it to the view model's
 * switchPaymentMethod each time it is invoked.
 */
package com.garretec.mobile.ui.membership;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SwitchPaymentMethodAction implements Function0 {
    public final MembershipViewModel $viewModel;
    public final PaymentUiState.Timeout $timeoutState;

    public SwitchPaymentMethodAction(MembershipViewModel viewModel, PaymentUiState.Timeout timeoutState) {
        this.$viewModel = viewModel;
        this.$timeoutState = timeoutState;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The number is read on each call from the same Timeout instance captured at construction.
        String orderNo = this.$timeoutState.getOrderNo();
        this.$viewModel.switchPaymentMethod(orderNo);
        return Unit.INSTANCE;
    }
}
