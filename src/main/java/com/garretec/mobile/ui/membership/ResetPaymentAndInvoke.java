/*
 * Action that clears the view model's payment state with resetPaymentState and then runs onDone.
 */
package com.garretec.mobile.ui.membership;

import kotlin.jvm.functions.Function0;

public final class ResetPaymentAndInvoke implements Function0 {
    public final MembershipViewModel viewModel;
    public final Function0 onDone;

    public ResetPaymentAndInvoke(MembershipViewModel viewModel, Function0 onDone) {
        this.viewModel = viewModel;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The reset comes first, so onDone runs only after it returns; if the reset throws, onDone
        // is skipped.
        viewModel.resetPaymentState();
        onDone.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
