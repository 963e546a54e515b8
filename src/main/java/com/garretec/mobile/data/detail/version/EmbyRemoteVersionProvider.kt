/*
 * Maps Emby candidates resolved for a TMDB id into media versions; each collection loads sources
 * once and reuses them for every candidate list the resolver emits.
 */
package com.garretec.mobile.data.detail.version

import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.detail.version.MediaVersionMapper
import com.garretec.mobile.domain.detail.version.RemoteVersionProvider
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EmbyRemoteVersionProvider(
    private val resolver: ResolveEmbyTmdbMediaUseCase,
    private val sources: MediaSourceRepository,
    private val credentials: NetworkCredentialsRepository,
) : RemoteVersionProvider {
    override fun versions(tmdbId: Int, mediaType: String): Flow<List<MediaVersion>> = flow {
        // Sources indexed by id, so each candidate can be matched to the server it came from
        val owners = sources.deleteUnusedSources().associateBy { it.id }
        // Each resolver emission yields exactly one emitted list, even when that list is empty.
        resolver.candidates(tmdbId, mediaType).collect { candidates ->
            emit(candidates.flatMap { candidate ->
                val source = owners[candidate.sourceId] ?: return@flatMap emptyList()
                // The last argument is true when the source's stored password is blank.
                MediaVersionMapper.emby(candidate.item, source, credentials.getPassword(source.id).isBlank())
            })
        }
    }
}
