/*
 * Callback that, when invoked, hands the order number of a payment timeout state to the view
 * model's dismissAlipayPayment.
 */
package com.garretec.mobile.ui.membership;

import kotlin.jvm.functions.Function0;

public final class AlipayDismissAction implements Function0 {
    public final MembershipViewModel viewModel;
    public final PaymentUiState.Timeout timeout;

    public AlipayDismissAction(MembershipViewModel viewModel, PaymentUiState.Timeout timeout) {
        this.viewModel = viewModel;
        this.timeout = timeout;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The order number is read from the timeout when the action runs, not when it is built.
        String orderNo = this.timeout.getOrderNo();
        this.viewModel.dismissAlipayPayment(orderNo);
        return kotlin.Unit.INSTANCE;
    }
}
