/*
 * Carries only the key of a feature, which cannot be null.
 */
package com.garretec.mobile.data.garretec.model

data class FeatureTouchRequest(
  val featureKey: String
)
