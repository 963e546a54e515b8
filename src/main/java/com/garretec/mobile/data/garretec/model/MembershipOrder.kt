/*
 * Immutable order record where planCode, paymentChannel and paidAt may be null, while amount and
 * timestamps are strings.
 */
package com.garretec.mobile.data.garretec.model

data class MembershipOrder(
    val orderNo: String,
    val planCode: String?,
    val productId: String,
    val subject: String,
    val amount: String,
    val status: String,
    val paymentChannel: String?,
    val entitlementGranted: Boolean,
    val paidAt: String?,
    val createdAt: String,
)
