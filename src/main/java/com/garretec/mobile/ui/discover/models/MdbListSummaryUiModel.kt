/*
 * Serializable, immutable summary of one media list for display, whose poster URL list can be
 * replaced through a copying helper.
 */
package com.garretec.mobile.ui.discover.models

import kotlinx.serialization.Serializable

@Serializable
data class MdbListSummaryUiModel(
    val id: Int,
    val name: String,
    val slug: String?,
    val description: String?,
    val mediaType: MediaCategory,
    val itemCount: Int,
    val likes: Int,
    val userName: String?,
    val posterUrls: List<String>,
) {
    /**
     * Leaves the receiver unchanged, so callers must keep the returned copy.
     */
    fun withPosterUrls(posterUrls: List<String>): MdbListSummaryUiModel = copy(posterUrls = posterUrls)
}
