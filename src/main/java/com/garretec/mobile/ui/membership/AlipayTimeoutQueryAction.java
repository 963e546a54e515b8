/*
 * Has the same query behaviour as AlipayQueryAction, except that the order number is read from a
 * Timeout state instead of an EntitlementPending state.
 */
package com.garretec.mobile.ui.membership;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AlipayTimeoutQueryAction implements Function0 {
    public final MembershipViewModel $viewModel;
    public final PaymentUiState.Timeout $timeoutState;

    public AlipayTimeoutQueryAction(MembershipViewModel viewModel, PaymentUiState.Timeout timeoutState) {
        this.$viewModel = viewModel;
        this.$timeoutState = timeoutState;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String orderNo = this.$timeoutState.getOrderNo();
        // Uses the same view model entry point as the pending-state query, so both states share
        // one query path.
        this.$viewModel.queryAlipayPayment(orderNo);
        return Unit.INSTANCE;
    }
}
