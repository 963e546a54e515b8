/*
 * Holds a fixed list that ties each business plan code to a Play product id and product type, with
 * lookups in either direction.
 */
package com.garretec.mobile.domain.billing

/**
 * Source of truth for plan_code → Play product id.
 */
object GooglePlayProductMappings {

    /**
     * Two subscription plans and one in-app lifetime product; lookups return the first match, so a
     * repeated plan code or product id would hide later entries.
     */
    private val mappings: List<GooglePlayProductMapping> = listOf(
        GooglePlayProductMapping(
            planCode = "vip_monthly",
            productId = "garretec_monthly",
            productType = GooglePlayProductMapping.ProductType.SUBS,
        ),
        GooglePlayProductMapping(
            planCode = "vip_yearly",
            productId = "garretec_yearly",
            productType = GooglePlayProductMapping.ProductType.SUBS,
        ),
        GooglePlayProductMapping(
            planCode = "vip_lifetime",
            productId = "garretec_lifetime",
            productType = GooglePlayProductMapping.ProductType.INAPP,
        ),
    )

    fun all(): List<GooglePlayProductMapping> = mappings

    /**
     * Returns null for a plan code not in the list, e.g. "vip_weekly".
     */
    fun byPlanCode(planCode: String): GooglePlayProductMapping? =
        mappings.firstOrNull { it.planCode == planCode }

    fun byProductId(productId: String): GooglePlayProductMapping? =
        mappings.firstOrNull { it.productId == productId }
}
