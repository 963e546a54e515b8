/*
 * Finds Emby items that carry a given TMDB id across every configured Emby source. candidates runs
 * one coroutine per Emby source inside a channelFlow. A semaphore keeps at most MAX_CONCURRENT of
 * them in flight, and each has its own timeout. Each source's filtered matches are sent as one
 * list as soon as that source finishes. resolveAll collects the flow, flattens it and reorders the
 * candidates by the repository's source order, and invoke turns the first of them into a Match.
 * Failing or timed-out sources are logged and skipped, so they never fail the whole lookup.
 */
package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Resolves a TMDB id + media type to an Emby item across the user's Emby
 * sources.
 *
 * Fans out to all Emby sources, tolerates failures and returns every
 * candidate. Requests are fired concurrently, in-flight calls are capped with
 * a semaphore, and each source gets a short timeout.
 */
class ResolveEmbyTmdbMediaUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val clientFactory: (baseUrl: String, password: String, sourceId: String) -> EmbyApiClient,
) {
    data class Match(
        val sourceId: String,
        val itemId: String,
    ) {
        val mediaId: String get() = EmbyMediaIdParser.build(sourceId, itemId)
    }

    data class EmbyCandidate(
        val sourceId: String,
        val item: EmbyItem,
    )

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Returns null when no source yields a candidate. requireNotNull holds because candidates
     * keeps only items with a non-blank id.
     */
    suspend operator fun invoke(tmdbId: Int, mediaType: String): Match? =
        resolveAll(tmdbId, mediaType).firstOrNull()?.let { Match(it.sourceId, requireNotNull(it.item.id)) }

    /**
     * Progressive variant: each source's candidates are emitted as soon as
     * that source answers.
     */
    fun candidates(tmdbId: Int, mediaType: String): Flow<List<EmbyCandidate>> = channelFlow {
        // Maps the TMDB media type to Emby's item type. Any other value ends the flow without
        // emitting anything.
        val embyType = when (mediaType) {
            "movie" -> "Movie"
            "tv" -> "Series"
            else -> return@channelFlow
        }
        if (tmdbId <= 0) return@channelFlow
        // Only EMBY entries of the repository's list are queried. If there are none, the flow
        // completes empty.
        val sources = mediaSourceRepository.deleteUnusedSources().filter { it.type == SourceType.EMBY }
        val semaphore = Semaphore(MAX_CONCURRENT)
        for (source in sources) {
            launch {
                // Acquired before the try, so the finally releases only a permit this coroutine
                // actually holds. With MAX_CONCURRENT = 3, a fourth source waits until one of the
                // first three finishes.
                semaphore.acquire()
                try {
                    val startedAt = System.currentTimeMillis()
                    try {
                        val result = withTimeout(REMOTE_SOURCE_TIMEOUT_MS) {
                            val creds = source.credentials
                                ?.let { json.decodeFromString(EmbyCredentials.serializer(), it) }
                            val password = networkCredentialsRepository.getPassword(source.id)
                            val userId = creds?.userId
                            // A missing user id or blank password makes this source send an empty
                            // list rather than raise an error.
                            if (userId.isNullOrBlank() || password.isBlank()) return@withTimeout emptyList()
                            val client = clientFactory(source.baseUrl, password, source.id)
                            val items = client.findItemsByTmdbId(userId, tmdbId, embyType)
                            // Re-checks the server's answer, keeping only items with an id, the
                            // requested type and a Tmdb provider value that parses to tmdbId.
                            // Non-numeric provider values never match.
                            val matches = items.filter { item ->
                                !item.id.isNullOrBlank() &&
                                    item.type.equals(embyType, ignoreCase = true) &&
                                    item.providerIds.orEmpty().any { (provider, value) ->
                                        provider.equals("Tmdb", ignoreCase = true) && value.toIntOrNull() == tmdbId
                                    }
                            }
                            val durationMs = System.currentTimeMillis() - startedAt
                            Timber.i(
                                "[DetailVersions] remote DONE sourceId=%s raw=%d matched=%d durationMs=%d",
                                source.id,
                                items.size,
                                matches.size,
                                durationMs,
                            )
                            matches.map { EmbyCandidate(source.id, it) }
                        }
                        // Sent outside withTimeout, so a slow collector does not count against the
                        // source's time budget.
                        send(result)
                    } catch (e: TimeoutCancellationException) {
                        // The TimeoutCancellationException catch must come before the
                        // CancellationException catch because it is a subclass of it. A timeout
                        // therefore only skips this source instead of closing the flow.
                        Timber.w("[DetailVersions] remote TIMEOUT sourceId=%s", source.id)
                    } catch (e: CancellationException) {
                        // Real cancellation closes the channel with its cause and is rethrown so
                        // that this coroutine stops.
                        close(e)
                        throw e
                    } catch (e: Exception) {
                        // Any other failure, such as undecodable credentials JSON or a client
                        // error, is logged by class name only, and the source is skipped.
                        Timber.w(
                            "[DetailVersions] remote FAIL sourceId=%s reason=%s",
                            source.id,
                            e.javaClass.simpleName,
                        )
                    }
                } finally {
                    semaphore.release()
                }
            }
        }
    }

    suspend fun resolveAll(tmdbId: Int, mediaType: String): List<EmbyCandidate> {
        // sortedBy is stable, so each source's candidates keep their emitted order. With source
        // order [a, b] and b answering first, a's candidates still come first. A source id absent
        // from this list gets index -1 and sorts ahead.
        val sourceOrder = mediaSourceRepository.deleteUnusedSources().map { it.id }
        return candidates(tmdbId, mediaType).toList().flatten().sortedBy { sourceOrder.indexOf(it.sourceId) }
    }

    companion object {
        private const val MAX_CONCURRENT = 3
        /**
         * Budget for each source's credentials lookup and remote query together.
         */
        private const val REMOTE_SOURCE_TIMEOUT_MS = 3_000L
    }
}
