/*
 * Holds a Long rowid paired with an Int tmdbId that may be null.
 */
package com.garretec.tv.data.database.dao

data class RecommendationCandidate(val rowid: Long, val tmdbId: Int?)
