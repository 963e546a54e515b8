/*
 * Extension on MembershipRepository that posts a membership order, turns the raw reply into a
 * CreateMembershipOrderResponse through readPaymentParams, and for Douyin checks the returned
 * payment channel.
 */
package com.garretec.mobile.data.garretec

import com.garretec.mobile.data.garretec.model.CreateMembershipOrderRequest
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderResponse
import com.garretec.mobile.domain.billing.PaymentMethod

/**
 * Creates a membership order and rejects a Douyin order whose response
 * uses another payment channel.
 */
suspend fun MembershipRepository.createOrder(
    planCode: String,
    supportsAppPay: Boolean,
    method: PaymentMethod,
): CreateMembershipOrderResponse {
    // Only a Douyin order carries a payment method wire code; every other method sends null here.
    val response = api.createOrder(
        CreateMembershipOrderRequest(
            planCode = planCode,
            supportsAppPay = supportsAppPay,
            paymentMethod = method.takeIf { it == PaymentMethod.DOUYIN }?.wireCode,
        ),
    ).readPaymentParams("create")
    // A Douyin order answered with any channel other than douyin_app throws instead of returning.
    if (method == PaymentMethod.DOUYIN && response.paymentChannel != "douyin_app") {
        throw InvalidPaymentParamsException("Unexpected payment channel")
    }
    return response
}
