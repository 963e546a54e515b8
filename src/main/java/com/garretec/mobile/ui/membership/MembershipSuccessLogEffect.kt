/*
 * Writes one log line each time the membership success dialog is shown for a new order number and
 * payment channel pair.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.garretec.mobile.data.garretec.model.PaymentOrderStatus

@Composable
private fun MembershipSuccessLogEffect(order: PaymentOrderStatus) {
    // Because the effect is keyed on both values, recomposing with the same order does not log
    // again, but a change to either value logs once more.
    LaunchedEffect(order.orderNo, order.paymentChannel) {
        Z8.a_2.a.i("[Payment] Membership success dialog shown orderNo=%s channel=%s", order.orderNo, order.paymentChannel)
    }
}

object MembershipComposableSingletons {
    val lambda: @Composable () -> Unit = DiagnosticLogContent(0)
}
