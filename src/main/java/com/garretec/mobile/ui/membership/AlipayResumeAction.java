/*
 * Runs, when invoked, the view model's resumeAlipayOrder with a captured Activity and the order
 * number from a captured Timeout state.
 */
package com.garretec.mobile.ui.membership;

import android.app.Activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AlipayResumeAction implements Function0 {
    public final MembershipViewModel $viewModel;
    /**
     * This field holds the Activity reference for as long as the callback object is reachable.
     */
    public final Activity $activity;
    public final PaymentUiState.Timeout $timeoutState;

    public AlipayResumeAction(MembershipViewModel viewModel, Activity activity, PaymentUiState.Timeout timeoutState) {
        this.$viewModel = viewModel;
        this.$activity = activity;
        this.$timeoutState = timeoutState;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The number comes from the Timeout state at call time and is passed on with the Activity,
        // in that argument order.
        String orderNo = this.$timeoutState.getOrderNo();
        this.$viewModel.resumeAlipayOrder(this.$activity, orderNo);
        return Unit.INSTANCE;
    }
}
