package com.garretec.mobile.domain.billing

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow

/**
 * Google Play Billing facade the VM talks to.
 */
interface GooglePlayBillingGateway {
    /**
     * Product prices keyed by Play product id.
     */
    val productPrices: StateFlow<Map<String, String>>

    /**
     * Prepares the gateway, e.g. loads the product prices.
     */
    suspend fun warmUp()

    /**
     * Launches the Play purchase flow for the given plan. Returns a sealed
     * [GooglePlayPurchaseOutcome] so callers can branch on the result.
     */
    suspend fun purchase(activity: Activity, planCode: String): GooglePlayPurchaseOutcome

    /**
     * Restores existing purchases.
     */
    suspend fun restore(): GooglePlayPurchaseOutcome
}
