package com.garretec.mobile.data.garretec.model

/**
 * The membership status after a verified Google Play purchase, when the backend grants one.
 */
data class VerifyGooglePlayPurchaseResponse(
    val membershipStatus: MembershipStatus?,
)
