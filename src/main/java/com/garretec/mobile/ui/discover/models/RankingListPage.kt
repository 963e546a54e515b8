/*
 * One page of items from a ranking endpoint, with page position and total.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

@Serializable
data class RankingListPage(
    val endpoint: RankingEndpoint,
    val page: Int,
    val totalPages: Int,
    val items: List<RankingItem>,
)
