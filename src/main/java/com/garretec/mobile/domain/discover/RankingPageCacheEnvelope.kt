/*
 * Wraps a cached ranking page with a version number, a language and a cachedAt string,
 * serializable via kotlinx.serialization.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.discover.models.RankingListPage

import kotlinx.serialization.Serializable

@Serializable
internal data class RankingPageCacheEnvelope(
    val version: Int,
    val language: String,
    val cachedAt: String,
    val value: RankingListPage,
)
