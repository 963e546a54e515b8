package com.garretec.mobile.domain.detail.version

import kotlinx.coroutines.flow.Flow

/**
 * Provides the remote media versions available for a TMDB id and media type.
 */
interface RemoteVersionProvider {
    /**
     * Each emission is a whole list of versions for this id and type.
     */
    fun versions(tmdbId: Int, mediaType: String): Flow<List<MediaVersion>>
}
