package com.garretec.mobile.data.garretec.model

/**
 * Only planCode is required; the defaults describe a mobile order without app pay.
 */
data class CreateMembershipOrderRequest(
    val planCode: String,
    val clientSource: String = "mobile_app",
    val supportsAppPay: Boolean = false,
    val paymentChannel: String? = null,
    /** A new random id per request, so the backend can tell a repeated request apart. */
    val clientRequestId: String? = null,
)
