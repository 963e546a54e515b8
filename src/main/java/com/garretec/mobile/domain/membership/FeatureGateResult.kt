/*
 * Outcome of one gate check. allowed and shouldPrompt are independent, so a soft block is allowed
 * with a prompt; null flags mean the value was never set.
 */
package com.garretec.mobile.domain.membership

/**
 * Feature gate 决策结果。
 */
data class FeatureGateResult(
    val featureKey: String,
    val featureName: String,
    val allowed: Boolean,
    val shouldPrompt: Boolean,
    val blockedMessage: String? = null,
    val requiredLevel: Int = 0,
    val currentLevel: Int = 0,
    val forceBlockEnabled: Boolean? = null,
    val isMember: Boolean? = null
) {
    companion object {
        /**
         * Plain pass with no prompt, message or levels.
         */
        fun allowed(featureKey: String, featureName: String): FeatureGateResult =
            FeatureGateResult(
                featureKey = featureKey,
                featureName = featureName,
                allowed = true,
                shouldPrompt = false
            )
    }
}
