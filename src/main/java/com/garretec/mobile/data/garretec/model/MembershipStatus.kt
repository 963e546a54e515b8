/*
 * Holds one user's membership state, trial days, benefit list, two toggle flags and two hour
 * limits as one immutable value.
 */
package com.garretec.mobile.data.garretec.model

/**
 * Start and expiry times are kept as unparsed strings.
 */
data class MembershipStatus(
    val userId: Long,
    val isMember: Boolean,
    val memberLevel: Int,
    val status: String,
    val source: String?,
    val startAt: String?,
    val expireAt: String?,
    val latestOrderNo: String?,
    val trialRemainingDays: Int,
    val benefits: List<String>,
    val membershipEnabled: Boolean,
    val forceBlockEnabled: Boolean,
    val cacheNormalHours: Int,
    val cacheOfflineMaxHours: Int
)
