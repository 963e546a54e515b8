/*
 * Loads segments for an episode. It needs season and episode numbers and a non-blank IMDb id, and
 * otherwise logs and returns. Resolver and loader failures are caught and logged, never thrown.
 */
package com.garretec.mobile.ui.player

import com.garretec.tv.data.database.entity.MediaEntity
import timber.log.Timber

/**
 * 片段加载：解析 IMDb → 调 controller.loadFor。失败只记日志，不向上抛。
 */
class SegmentLoadAction(
    private val mediaForSegment: MediaEntity,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        val season = mediaForSegment.seasonNumber
        val episode = mediaForSegment.episodeNumber
        if (season == null || episode == null) {
            Timber.d("[Segment] skip load: season/episode null")
            return
        }
        val imdbId =
            runCatching { viewModel.imdbIdResolver.resolve(mediaForSegment) }.getOrNull()
        if (imdbId.isNullOrBlank()) {
            Timber.i(
                "[Segment] skip load: imdb null for %s", mediaForSegment.localPath,
            )
            return
        }
        // Any exception from loadFor is logged at warn level and swallowed.
        runCatching {
            viewModel.segmentController.loadFor(
                imdbId = imdbId,
                season = season,
                episode = episode,
            )
        }.onFailure { Timber.w(it, "[Segment] loadFor failed") }
    }
}
