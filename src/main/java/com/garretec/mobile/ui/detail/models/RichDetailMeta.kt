/*
 * Holds the detail data for one title as a single immutable record: identifiers, descriptive text,
 * dates, money figures, credits, images, trailers, related titles, reviews, keywords and seasons.
 * It is only a data holder.
 */
package com.garretec.mobile.ui.detail.models

import app.media.RichKeyword
import app.media.RichReview

/**
 * Only mediaType and title are non-null, but every nullable field has no default, so callers must
 * pass each one, even as null. Lists default to empty, and fetchedAt defaults to 0L. Two instances
 * that differ only in fetchedAt are not equal.
 */
data class RichDetailMeta(
    val detailParityVersion: Int = 2,
    val tmdbId: Int?,
    val mediaType: String,
    val title: String,
    val originalTitle: String?,
    val overview: String?,
    val tagline: String?,
    val year: Int?,
    val releaseDate: String?,
    val lastAirDate: String?,
    val status: String?,
    val contentRating: String?,
    val runtimeMinutes: Int?,
    val budget: Long?,
    val revenue: Long?,
    val countries: List<String> = emptyList(),
    val originalLanguage: String?,
    val genres: List<String> = emptyList(),
    val cast: List<RichCastMember> = emptyList(),
    val directors: List<RichDirector> = emptyList(),
    val writers: List<String> = emptyList(),
    val productionCompanies: List<RichCompany> = emptyList(),
    val networks: List<RichCompany> = emptyList(),
    val createdBy: List<String> = emptyList(),
    val backdrops: List<RichImage> = emptyList(),
    val posters: List<RichImage> = emptyList(),
    val logos: List<RichImage> = emptyList(),
    val trailers: List<RichTrailer> = emptyList(),
    val recommendations: List<RichRelatedItem> = emptyList(),
    val similar: List<RichRelatedItem> = emptyList(),
    val reviews: List<RichReview> = emptyList(),
    val keywords: List<RichKeyword> = emptyList(),
    val collectionItems: List<RichRelatedItem> = emptyList(),
    val seasons: List<RichSeasonBrief> = emptyList(),
    val fetchedAt: Long = 0L
)
