package com.garretec.mobile.ui.membership

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Back handling of the payment screen: asks before leaving while the payment is still being checked. */
class PaymentBackAction(
    private val `$onBack`: Function0<Unit>,
    private val `$latestPaymentState$delegate`: State<PaymentUiState>,
    private val `$showAbandonPaymentDialog$delegate`: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val value = `$latestPaymentState$delegate`.value
        // Leaving during Checking or Polling would drop a payment whose result is still unknown,
        // so the user is asked first. Any other state leaves at once.
        if (value is PaymentUiState.Checking || value is PaymentUiState.Polling) {
            `$showAbandonPaymentDialog$delegate`.value = true
        } else {
            `$onBack`.invoke()
        }
    }
}
