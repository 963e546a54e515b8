/*
 * Opens the Alipay H5 payment page for a created order, only when the user is logged in; any other
 * state does nothing.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.runtime.State
import timber.log.Timber

internal suspend fun openAlipayH5Coroutine(
        isLoggedIn: Boolean,
        viewModel: MembershipViewModel,
        onNavigateToPayment: (String, String, Int) -> Unit,
        paymentState: State<PaymentUiState>
) {
    val state = paymentState.value
    if (isLoggedIn && state is PaymentUiState.OrderCreated) {
        val paymentUrl = state.order.paymentUrl
        // A missing or blank URL cannot be opened, so the payment state is reset instead.
        if (paymentUrl == null || paymentUrl.isBlank()) {
            viewModel.resetPaymentState()
        } else {
            Timber.i("[Alipay] Opening H5 payment orderNo=%s urlLength=%d", *arrayOf(state.order.orderNo, paymentUrl.length))
            // Navigation happens only if the view model accepts consuming this order number.
            if (viewModel.consumeH5Order(state.order.orderNo)) {
                onNavigateToPayment(paymentUrl, state.order.orderNo, state.order.pollingTimeoutSeconds)
            }
        }
    }
}
