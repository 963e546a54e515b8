/*
 * Rechecks a pending entitlement after a delay that grows with the attempt number. It then either
 * schedules another recheck or turns the server's order status into the final payment state.
 */
package com.garretec.mobile.ui.membership

import kotlinx.coroutines.delay
import timber.log.Timber

private suspend fun MembershipViewModel.recheckEntitlement(
    attempt: Int,
    orderNo: String,
    userId: Long,
) {
    // The delay is attempt × 10 s, so attempt 3 waits 30 s and attempt 0 runs at once.
    delay(attempt * 10_000L)
    val pendingState = _paymentState.value as? PaymentUiState.EntitlementPending ?: return
    // Stops if the order or user changed or a polling job is running.
    if (pendingState.orderNo != orderNo || repository.currentUserId() != userId || pollJob?.isActive == true) return
    val status = repository.getOrderStatus(orderNo).getOrNull()
    Timber.i(
        "[Payment] Entitlement recheck orderNo=%s attempt=%d status=%s granted=%s",
        orderNo,
        attempt,
        status?.status,
        status?.entitlementGranted,
    )
    // This second check stops a state change during the network call from being overwritten.
    if (_paymentState.value != pendingState) return
    if (status == null || status.status == "pending" || (status.status == "paid" && !status.entitlementGranted)) {
        // Status unknown, still pending, or paid without entitlement yet: check again later.
        scheduleEntitlementRecheck(userId, orderNo)
    } else _paymentState.value = statusToState(userId, orderNo, status, null)
}
