/*
 * Snapshot of one payment order: status, amount, product, channel, entitlement flag, string
 * timestamps and a polling timeout in seconds.
 */
package com.garretec.mobile.data.garretec.model

data class PaymentOrderStatus(
    val orderNo: String,
    val status: String,
    val tradeNo: String?,
    val amount: String,
    val productId: String,
    val planCode: String?,
    val paymentChannel: String?,
    val entitlementGranted: Boolean,
    val paidAt: String?,
    val expiredAt: String,
    val pollingTimeoutSeconds: Int
)
