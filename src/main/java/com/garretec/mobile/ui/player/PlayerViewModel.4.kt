package com.garretec.mobile.ui.player

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import logging.LogHolder

class PlayerViewModel {
    /**
     * Resolves an Emby episode to a series IMDb id plus season and episode numbers, then hands
     * them to segmentController tagged with segmentSession. Any missing piece ends the load early
     * with a log line and no segments.
     */
    private inner class EmbySegmentLoadContinuation(
        private val sourceId: String?,
        private val mediaId: String,
        private val segmentSession: Long,
    ) {
        suspend fun load() {
            try {
                // An explicit sourceId takes precedence over the one parsed from mediaId.
                val resolvedSourceId = sourceId ?: extractSourceId(mediaId)
                val itemId = extractItemId(mediaId)
                if (resolvedSourceId.isNullOrBlank() || itemId.isBlank()) {
                    LogHolder.instance.i("[Segment][Emby] skip: missing source or item id mediaId=%s", mediaId)
                    return
                }

                val source = mediaSourceRepository.getSourceById(resolvedSourceId)
                val token = embyTokens.tokenFor(resolvedSourceId)
                val userId = parseUserId(source?.credentials)
                if (source == null || token.isBlank() || userId.isNullOrBlank()) {
                    LogHolder.instance.w(
                        "[Segment][Emby] skip: sourcePresent=%b tokenPresent=%b userPresent=%b sourceId=%s",
                        source != null, token.isNotBlank(), !userId.isNullOrBlank(), resolvedSourceId,
                    )
                    return
                }

                val client = clientFactory(source.baseUrl, token, resolvedSourceId)
                // Falls back to the lookup without a user when the user-scoped one returns nothing.
                val episode = client.getItemDetail(userId, itemId) ?: client.getItemDetail(itemId)
                val seriesId = episode?.seriesId
                // Season and episode must both be present because loadFor needs them.
                if (episode == null || episode.type != "Episode" || seriesId.isNullOrBlank() ||
                    episode.parentIndexNumber == null || episode.indexNumber == null
                ) {
                    LogHolder.instance.i(
                        "[Segment][Emby] skip: missing episode metadata itemId=%s type=%s seriesPresent=%b season=%s episode=%s",
                        itemId, episode?.type, !seriesId.isNullOrBlank(), episode?.parentIndexNumber, episode?.indexNumber,
                    )
                    return
                }

                val series = client.getItemDetail(userId, seriesId) ?: client.getItemDetail(seriesId)
                val providerIds = series?.providerIds.orEmpty()
                val providerImdb = providerIds.entries
                    .firstOrNull { it.key.equals("imdb", ignoreCase = true) }
                    ?.value
                    ?.trim()
                    ?.takeIf { it.matches(Regex("tt\\d+", RegexOption.IGNORE_CASE)) }
                val providerTmdb = providerIds.entries
                    .firstOrNull { it.key.equals("tmdb", ignoreCase = true) }
                    ?.value
                    ?.toIntOrNull()
                LogHolder.instance.i(
                    "[Segment][Emby] series metadata: itemId=%s seriesId=%s season=%d episode=%d imdbPresent=%b tmdb=%s",
                    itemId, episode.seriesId, episode.parentIndexNumber, episode.indexNumber, providerImdb != null, providerTmdb,
                )
                // The TMDb id is resolved only when the series carries no usable IMDb id.
                val imdbId = providerImdb ?: providerTmdb?.let { imdbIdResolver.resolveSeriesTmdb(it) }
                if (imdbId.isNullOrBlank()) {
                    LogHolder.instance.i("[Segment][Emby] skip: series IMDb unavailable itemId=%s seriesId=%s", itemId, episode.seriesId)
                    return
                }

                // Throws CancellationException if the job was cancelled during the lookups above,
                // so a cancelled load never reaches loadFor.
                coroutineContext.ensureActive()
                LogHolder.instance.i(
                    "[Segment][Emby] loading IntroDB: itemId=%s imdb=%s season=%d episode=%d",
                    itemId, imdbId, episode.parentIndexNumber, episode.indexNumber,
                )
                segmentController.loadFor(imdbId, episode.parentIndexNumber, episode.indexNumber, segmentSession)
            } catch (ce: CancellationException) {
                LogHolder.instance.i("[Segment][Emby] load cancelled: mediaId=%s", mediaId)
                // Caught before the general Exception handler so cancellation is rethrown rather
                // than swallowed, letting the coroutine actually stop.
                throw ce
            } catch (e: Exception) {
                // Any other failure is logged and swallowed, so playback continues without
                // segments.
                LogHolder.instance.w(e, "[Segment][Emby] load failed: mediaId=%s", mediaId)
            }
        }
    }
}
