/*
 * Immutable plan record with no nullable fields, where prices, currency and supportedPlatforms are
 * strings and duration, level and displayOrder are integers.
 */
package com.garretec.mobile.data.garretec.model

data class MembershipPlan(
    val planCode: String,
    val name: String,
    val durationDays: Int,
    val memberLevel: Int,
    val listPrice: String,
    val salePrice: String,
    val currency: String,
    val enabled: Boolean,
    val recommended: Boolean,
    val displayOrder: Int,
    val supportedPlatforms: String,
)
