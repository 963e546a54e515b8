/*
 * Resolves the thumbnail, backdrop and episode still URLs for the effective source type, stores
 * each in the view model's cache and logs them. Any failure other than cancellation is logged and
 * swallowed.
 */
package com.garretec.mobile.ui.player

import java.util.concurrent.CancellationException
import timber.log.Timber

private class CoverUrlCaching(
    private val viewModel: PlayerViewModel,
    private val effectiveSourceType: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        try {
            Timber.i("[ContinueWatching] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7ba0?Pre-caching cover URLs on launch (async)")

            // The three results are destructured here, and the setters run only after this call,
            // so nothing is cached if resolution throws.
            val (thumb, backdrop, episode) = viewModel.resolveCoverUrls(effectiveSourceType)
            viewModel.setCachedThumbnail(thumb)
            viewModel.setCachedBackdrop(backdrop)
            viewModel.setCachedEpisodeStill(episode)

            Timber.i("[ContinueWatching] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7ba0?Cached cover URLs:")
            Timber.i("[ContinueWatching] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7ba0?  - thumbnail: ${thumb ?: "NULL"}")
            Timber.i("[ContinueWatching] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7ba0?  - backdrop: ${backdrop ?: "NULL"}")
            Timber.i("[ContinueWatching] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7ba0?  - episodeStill: ${episode ?: "NULL"}")
        } catch (e: Exception) {
            // Cancellation is rethrown so the enclosing coroutine still stops; only other
            // exceptions end in the error log.
            if (e is CancellationException) throw e
            Timber.e(e, "[ContinueWatching] \u274c Failed to cache cover URLs on launch")
        }
    }
}
