/*
 * Implements the billing gateway with fixed answers: prices stay an empty map, warm-up does
 * nothing, and purchase and restore return the same error outcome without touching the activity or
 * plan code.
 */
package com.garretec.mobile.data.billing

import android.app.Activity
import com.garretec.mobile.domain.billing.GooglePlayBillingGateway
import com.garretec.mobile.domain.billing.GooglePlayPurchaseOutcome
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Stand-in for Google Play Billing, which is not part of this build: it offers no products and
 * every purchase or restore ends unpaid.
 */
class GooglePlayBillingGatewayImpl : GooglePlayBillingGateway {
    /**
     * The flow is never updated, so collectors only ever see the empty map.
     */
    override val productPrices: StateFlow<Map<String, String>> = MutableStateFlow(emptyMap())

    override suspend fun warmUp() = Unit

    override suspend fun purchase(activity: Activity, planCode: String): GooglePlayPurchaseOutcome =
        GooglePlayPurchaseOutcome.Error("Google Play billing is not available")

    override suspend fun restore(): GooglePlayPurchaseOutcome =
        GooglePlayPurchaseOutcome.Error("Google Play billing is not available")
}
