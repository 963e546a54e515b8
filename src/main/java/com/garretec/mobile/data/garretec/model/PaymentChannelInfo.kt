/*
 * Pairs a payment channel code with whether that channel is enabled.
 */
package com.garretec.mobile.data.garretec.model

data class PaymentChannelInfo(
    val code: String,
    val enabled: Boolean
)
