/*
 * Dismiss handler for the membership success dialog. It logs the order number and payment channel
 * from the status with Timber, then resets the view model's payment state.
 */
package com.garretec.mobile.ui.membership;

import com.garretec.mobile.data.garretec.model.PaymentOrderStatus;

import kotlin.jvm.functions.Function0;

public final class SuccessDialogDismissAction implements Function0 {
    public final PaymentOrderStatus status;
    public final MembershipViewModel viewModel;

    public SuccessDialogDismissAction(PaymentOrderStatus status, MembershipViewModel viewModel) {
        this.status = status;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // status must be non-null, since both values are read before the reset runs.
        timber.log.Timber.Forest.i("[Payment] Membership success dialog dismissed orderNo=%s channel=%s", this.status.getOrderNo(), this.status.getPaymentChannel());
        this.viewModel.resetPaymentState();
        return kotlin.Unit.INSTANCE;
    }
}
