/*
 * Holds a list of ranking items together with a list of warning strings.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.discover.models.RankingItem

data class RankingSearchResult(
    val items: List<RankingItem>,
    val warnings: List<String>,
)
