/*
 * Models one library item decoded by kotlinx.serialization from a server JSON payload, using one
 * flat class for movies, shows, seasons and episodes. Links to enclosing items exist only as the
 * parent and grandparent keys, titles and thumbs, while media, guid and tag details sit in nested
 * lists. The predicates at the bottom classify the item by its raw type string.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a default, so keys absent from the payload decode as null instead
 * of failing. The lists keep the payload's capitalised keys (Media, Guid …) as their serial names.
 */
@Serializable
data class PlexItem(
    val ratingKey: String? = null,
    val key: String? = null,
    val parentRatingKey: String? = null,
    val grandparentRatingKey: String? = null,
    val type: String? = null,
    val title: String? = null,
    val originalTitle: String? = null,
    val parentKey: String? = null,
    val parentTitle: String? = null,
    val grandparentTitle: String? = null,
    val summary: String? = null,
    val index: Int? = null,
    val parentIndex: Int? = null,
    val year: Int? = null,
    val thumb: String? = null,
    val art: String? = null,
    val banner: String? = null,
    val parentThumb: String? = null,
    val grandparentThumb: String? = null,
    val duration: Long? = null,
    val originallyAvailableAt: String? = null,
    val addedAt: Long? = null,
    val updatedAt: Long? = null,
    val lastViewedAt: Long? = null,
    val viewCount: Int? = null,
    val viewOffset: Long? = null,
    val rating: Double? = null,
    val audienceRating: Double? = null,
    val studio: String? = null,
    val contentRating: String? = null,
    @SerialName("Media") val media: List<PlexMedia>? = null,
    @SerialName("Guid") val guid: List<PlexGuid>? = null,
    @SerialName("Genre") val genre: List<PlexTag>? = null,
    @SerialName("Director") val director: List<PlexTag>? = null,
    @SerialName("Writer") val writer: List<PlexTag>? = null,
    @SerialName("Role") val role: List<PlexTag>? = null
) {
    /**
     * Each predicate is an exact, case-sensitive string match on type, so a null or unrecognised
     * type makes all four return false, and at most one can be true.
     */
    fun isMovie(): Boolean = type == "movie"
    fun isSeason(): Boolean = type == "season"
    fun isShow(): Boolean = type == "show"
    fun isEpisode(): Boolean = type == "episode"
}
