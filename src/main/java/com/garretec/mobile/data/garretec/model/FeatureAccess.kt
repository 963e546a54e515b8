/*
 * Holds one feature's access outcome: allow and prompt flags, membership status, required and
 * current level, and an optional blocked message as text or key.
 */
package com.garretec.mobile.data.garretec.model

data class FeatureAccess(
  val featureKey: String?,
  val featureName: String?,
  val allowed: Boolean,
  val shouldPrompt: Boolean,
  val isMember: Boolean,
  val membershipStatus: String,
  val requiredLevel: Int,
  val currentLevel: Int,
  val forceBlockEnabled: Boolean,
  val blockedMessage: String?,
  val blockedMessageKey: String?
)
