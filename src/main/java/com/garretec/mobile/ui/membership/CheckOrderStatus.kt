/*
 * Loads a payment order's status once, or polls it until it ends, then publishes the matching
 * payment state. The result is dropped when the signed-in user changed while awaiting, and both
 * success and failure go through statusToState with any Alipay or Douyin client result.
 */
package com.garretec.mobile.ui.membership

import com.garretec.mobile.domain.billing.AlipayResult
import com.garretec.mobile.domain.billing.DouyinPayResult
import timber.log.Timber

internal suspend fun MembershipViewModel.checkOrderStatus(
    userId: Long,
    orderNo: String,
    alipayResult: AlipayResult? = null,
    douyinResult: DouyinPayResult? = null,
    timeoutSeconds: Int? = null,
) {
    // A null timeout means one query; any value, zero included, goes to polling with that limit.
    val result = if (timeoutSeconds == null) {
        repository.getOrderStatus(orderNo)
    } else {
        repository.pollOrderUntilTerminal(orderNo, timeoutSeconds)
    }
    val currentUserId = repository.currentUserId()
    // A logged-out or different user must not receive this order's state.
    if (currentUserId == null || currentUserId != userId) {
        return
    }
    val status = result.getOrNull()
    Timber.i(
        "[Payment] Order status checked orderNo=%s status=%s entitlementGranted=%s channel=%s",
        orderNo,
        status?.status,
        status?.entitlementGranted,
        status?.paymentChannel,
    )
    _paymentState.value = statusToState(
        memberUserId = userId,
        orderNo = orderNo,
        status = status,
        failure = result.exceptionOrNull(),
        alipayResult = alipayResult,
        douyinResult = douyinResult,
    )
}
