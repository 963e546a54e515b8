/*
 * Declares suspendable lookups that return the show segments for one episode, keyed by IMDb id,
 * season and episode.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.domain.segment.ShowSegment

interface SegmentRepository {
    suspend fun get(imdbId: String, season: Int, episode: Int): List<ShowSegment>
    suspend fun getOrFetch(imdbId: String, season: Int, episode: Int): List<ShowSegment>
}
