package com.garretec.mobile.data.garretec.model

/**
 * A Google Play purchase handed to the backend for verification.
 */
data class VerifyGooglePlayPurchaseRequest(
    val productId: String,
    val purchaseToken: String,
)
