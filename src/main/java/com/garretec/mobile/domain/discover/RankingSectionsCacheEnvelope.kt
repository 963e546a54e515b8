/*
 * Wraps a cached list of ranking sections with a version number, a language and a cachedAt string,
 * serializable via kotlinx.serialization.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.discover.models.RankingSection

import kotlinx.serialization.Serializable

@Serializable
internal data class RankingSectionsCacheEnvelope(
    val version: Int,
    val language: String,
    val cachedAt: String,
    val value: List<RankingSection>,
)
