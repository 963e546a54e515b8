/*
 * One function object serves two unrelated callbacks, chosen by kind when it is built. Kind 0
 * takes the previous ScanState and returns an updated copy; any other kind treats the argument as
 * a cast credit and calls a callback stored in source.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexUrlBuilder
import com.garretec.tv.data.api.TmdbPersonCast
import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.repository.LocalMediaRepository

// kind 0 updates a scan state from scrape stats, anything else opens a cast credit
class MediaMapper(
    private val kind: Int,
    private val source: Any?
) : (Any?) -> Any? {
    /**
     * Kind 0 returns the new ScanState; every other kind returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val old = p1 as ScanState
                // Stats may be null, in which case each count falls back to the old value through
                // the elvis operator and only isRunning, cancelRequested and finishedPhase change.
                // Example: old pendingCount 5 and stats pendingCount 2 give 2, while null stats
                // keep 5. totalCount is taken from totalActiveCount.
                val stats = source as LocalMediaRepository.ScrapeStats?
                return old.copy(
                    isRunning = true,
                    cancelRequested = false,
                    pendingCount = stats?.pendingCount ?: old.pendingCount,
                    successCount = stats?.successCount ?: old.successCount,
                    failedCount = stats?.failedCount ?: old.failedCount,
                    skippedCount = stats?.skippedCount ?: old.skippedCount,
                    totalCount = stats?.totalActiveCount ?: old.totalCount,
                    finishedPhase = ScrapePhase.FAST_DONE,
                    reasoningPendingCount = stats?.reasoningPendingCount ?: old.reasoningPendingCount,
                    reasoningInProgressCount = stats?.reasoningInProgressCount ?: old.reasoningInProgressCount
                )
            }
            else -> {
                val p = p1 as TmdbPersonCast
                val key = PlexUrlBuilder.concatParts(p.id, "tmdb://", p.media_type, "/")
                @Suppress("UNCHECKED_CAST")
                val cb = source as (String, Any?) -> Unit
                // The callback always receives null as its second argument.
                cb(key, null)
            }
        }
        // Only reached by the non-zero kinds, because kind 0 returns earlier.
        return Unit
    }
}
