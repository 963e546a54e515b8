package com.garretec.mobile.domain.billing

/**
 * Business plan ↔ Google Play product mapping.
 */
data class GooglePlayProductMapping(
    val planCode: String,
    val productId: String,
    val productType: ProductType,
) {
    /**
     * In the mappings, SUBS covers the monthly and yearly plans, INAPP the lifetime plan.
     */
    enum class ProductType { SUBS, INAPP }
}
