/*
 * Pairs a cached MdbListDetailPage with a version number and a cachedAtMs timestamp.
 */
package com.garretec.mobile.domain.discover

import kotlinx.serialization.Serializable

@Serializable
data class MdbListDetailCacheEnvelope(
    val version: Int,
    val cachedAtMs: Long,
    val value: MdbListDetailPage,
)
