/*
 * Describes a feature's gating rule: required level, enabled and trial flags, a free limit, and an
 * optional name and blocked message, each as text or key.
 */
package com.garretec.mobile.data.garretec.model

data class FeatureRule(
  val featureKey: String,
  val featureName: String?,
  val featureNameKey: String?,
  val requiredLevel: Int,
  val enabled: Boolean,
  val allowTrial: Boolean,
  val freeLimit: Int,
  val blockedMessage: String?,
  val blockedMessageKey: String?
)
