/*
 * Creates a membership order through the supplied request and records it as pending. It then pays
 * by the channel the server chose. Douyin and Alipay launch their SDKs and then pass the outcome
 * to checkPaymentOrder. Any other channel just publishes OrderCreated. The user ID is checked
 * again after each suspending step, so results are dropped if the signed-in user changed
 * meanwhile.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderResponse
import com.garretec.mobile.domain.billing.AlipayResult
import com.garretec.mobile.domain.billing.DouyinPayResult
import timber.log.Timber

private suspend fun MembershipViewModel.createOrderAndPay(
    request: suspend () -> Result<CreateMembershipOrderResponse>,
    userId: Long,
    activity: Activity,
) {
    val response = request()
    // Checked before the result is examined, so neither success nor failure is applied for a user
    // who is no longer signed in.
    if (repository.currentUserId() != userId) return
    response
        .onSuccess { order ->
            alipaySession.savePendingOrder(userId = userId, orderNo = order.orderNo)
            // Logs only lengths and counts of the payment parameters, not their values.
            Timber.i(
                "[Payment] Payment parameters ready orderNo=%s channel=%s urlLength=%d orderStringLength=%d douyinKeys=%d",
                order.orderNo,
                order.paymentChannel,
                order.paymentUrl?.length ?: 0,
                order.orderString?.length ?: 0,
                order.douyinPayParams?.size ?: 0,
            )
            when (order.paymentChannel) {
                "douyin_app" -> {
                    _paymentState.value = PaymentUiState.PayingDouyin(order.orderNo)
                    // If launchActivity returns null, the SDK is skipped and the result is
                    // UNAVAILABLE. requireNotNull throws when the order has no Douyin parameters,
                    // and that exception leaves this function because onSuccess does not catch it.
                    val result = launchActivity(activity)?.let {
                        douyinGateway.pay(
                            it,
                            requireNotNull(order.douyinPayParams),
                        )
                    } ?: DouyinPayResult.UNAVAILABLE
                    Timber.i("[DouyinPay] SDK returned orderNo=%s outcome=%s", order.orderNo, result)
                    // Cancelled once the Douyin SDK has returned; the Alipay branch does not
                    // cancel it.
                    resumeGuardJob?.cancel()

                    if (repository.currentUserId() != userId) return
                    // The polling timeout is passed only when the Douyin result says payment may
                    // have happened; otherwise null is passed.
                    checkPaymentOrder(
                        userId,
                        order.orderNo,
                        order.pollingTimeoutSeconds.takeIf { result.mayHavePaid },
                        douyinResult = result,
                    )
                }
                "alipay_app" -> {
                    _paymentState.value = PaymentUiState.PayingAlipay(order.orderNo)
                    val result = launchActivity(activity)?.let {
                        alipayGateway.pay(it, requireNotNull(order.orderString))
                    } ?: AlipayResult.UNAVAILABLE
                    Timber.i("[Alipay] SDK returned orderNo=%s outcome=%s", order.orderNo, result)

                    if (repository.currentUserId() != userId) return
                    // Accepted, pending, unknown and duplicate outcomes may all mean money moved,
                    // so these four get the polling timeout and every other outcome, such as
                    // UNAVAILABLE, gets null.
                    val shouldConfirm = result == AlipayResult.ACCEPTED ||
                        result == AlipayResult.PENDING ||
                        result == AlipayResult.UNKNOWN ||
                        result == AlipayResult.DUPLICATE
                    checkPaymentOrder(
                        userId,
                        order.orderNo,
                        order.pollingTimeoutSeconds.takeIf { shouldConfirm },
                        alipayResult = result,
                    )
                }
                else -> {
                    // Unrecognized channels launch no SDK and expose the whole order response in
                    // the state.
                    _paymentState.value = PaymentUiState.OrderCreated(order)
                }
            }
        }
        .onFailure { error -> handlePaymentRequestFailure(userId, error) }
}
