/*
 * Holds one fetched page of items, plus whether and where the next page continues.
 */
package com.garretec.tv.data.cloud.pan123

internal data class ListingPage<T>(
    val items: List<T>,
    val hasMore: Boolean,
    val nextCursor: String?,
)
