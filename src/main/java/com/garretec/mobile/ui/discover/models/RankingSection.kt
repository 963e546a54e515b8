/*
 * Items of one ranking endpoint under an id; hasError defaults to false.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

@Serializable
data class RankingSection(
    val id: String,
    val endpoint: RankingEndpoint,
    val items: List<RankingItem>,
    val hasError: Boolean = false,
)
