/*
 * Decides whether a payment UI state means a payment is still running.
 */
package com.garretec.mobile.ui.membership

/**
 * Which payment states belong to a payment that is still running, so a second purchase or a
 * change of payment method must wait.
 */
internal object PaymentStateChecks {
    /**
     * Bare objects are matched by equality, and states that carry data are matched with "is". Any
     * state not listed falls to false.
     */
    fun isInFlight(state: PaymentUiState): Boolean = when (state) {
        PaymentUiState.LaunchingGooglePlay,
        PaymentUiState.PurchasingGooglePlay,
        PaymentUiState.RestoringGooglePlay,
        PaymentUiState.CreatingOrder,
        is PaymentUiState.OrderCreated,
        is PaymentUiState.PayingAlipay,
        is PaymentUiState.PayingDouyin,
        is PaymentUiState.Polling,
        is PaymentUiState.Checking,
        is PaymentUiState.Switching,
        is PaymentUiState.EntitlementPending -> true
        else -> false
    }
}
