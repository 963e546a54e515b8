/*
 * Wraps a MembershipViewModel as a one-argument function, so it can be passed wherever a
 * (PaymentMethod) -> Unit callback is expected.
 */
package com.garretec.mobile.ui.membership

import com.garretec.mobile.domain.billing.PaymentMethod
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference to [MembershipViewModel.selectPaymentMethod].
 */
internal class SelectPaymentMethodReference(viewModel: MembershipViewModel) :
    FunctionReferenceImpl(
        1,
        viewModel,
        MembershipViewModel::class.java,
        "selectPaymentMethod",
        "selectPaymentMethod(" +
                "Lcom/garretec/mobile/domain/billing/PaymentMethod;)V",
        0
    ),
    Function1<PaymentMethod, Unit> {

    /**
     * The receiver is the view model passed to the constructor, so the cast matches the bound
     * instance.
     */
    override fun invoke(method: PaymentMethod) {
        (receiver as MembershipViewModel).selectPaymentMethod(method)
    }
}
