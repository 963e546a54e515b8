/*
 * Holds one page of Plex items with total count and starting offset.
 */
package com.garretec.mobile.data.plex

data class PlexItemsPage(
    val items: List<PlexItem>,
    val totalSize: Int,
    val offset: Int,
)
