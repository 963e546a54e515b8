package com.garretec.mobile.domain.discover

/**
 * Full UI state for the Discover trailer feed.
 */
data class TrailerFeedState(
    val sort: TrailerSort = TrailerSort.HOT,
    val items: List<TrailerFeedItem> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null,
    val watched: Set<String> = emptySet(),
    val selectedId: String? = null,
)
