/*
 * Holds a fixed built-in list of feature rules and looks one up by its feature key.
 */
package com.garretec.mobile.domain.membership

import com.garretec.mobile.data.garretec.model.FeatureRule

internal object DefaultFeatureRules {
    private val rules = listOf(
        FeatureRule(
            "source_add_limit",
            "Add source",
            null,
            1,
            true,
            false,
            2,
            "Add source requires membership",
            null,
        ),
        FeatureRule(
            "playback_4k",
            "4K playback",
            null,
            1,
            true,
            false,
            -1,
            "4K playback requires membership",
            null,
        ),
    )

    /**
     * Returns the first rule whose key matches exactly, or null for any key other than
     * "source_add_limit" and "playback_4k".
     */
    fun forKey(featureKey: String): FeatureRule? = rules.firstOrNull { it.featureKey == featureKey }
}
