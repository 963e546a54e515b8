/*
 * Names the feature to check, with a context map that defaults to empty and may hold null values.
 */
package com.garretec.mobile.data.garretec.model

data class FeatureCheckRequest(
  val featureKey: String,
  val context: Map<String, Any?> = emptyMap()
)
