/*
 * Wraps a pending-entitlement state and the membership view model as a no-argument callback. Each
 * run asks the view model to query the Alipay payment for that state's order number.
 */
package com.garretec.mobile.ui.membership;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AlipayQueryAction implements Function0 {
    public final MembershipViewModel $viewModel;
    public final PaymentUiState.EntitlementPending $pendingState;

    public AlipayQueryAction(MembershipViewModel viewModel, PaymentUiState.EntitlementPending pendingState) {
        this.$viewModel = viewModel;
        this.$pendingState = pendingState;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The order number is read on every call rather than copied in the constructor, so no
        // separate value is kept here.
        String orderNo = this.$pendingState.getOrderNo();
        this.$viewModel.queryAlipayPayment(orderNo);
        return Unit.INSTANCE;
    }
}
