/*
 * Counts thumbnail load failures in caller-owned Compose state. On reaching two failures, it sets
 * the unavailable flag and also marks TrailerThumbCache.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.TrailerInfo
import timber.log.Timber

internal class TrailerThumbFailureHandler(
    private val youtubeThumbnailUnavailable: MutableState<Boolean>,
    private val youtubeFailureCount: MutableState<Int>
) : (TrailerInfo, String) -> Unit {
    override fun invoke(failedTrailer: TrailerInfo, reason: String) {
        // Once the flag is set, later failures are ignored, so the count stops growing.
        if (!youtubeThumbnailUnavailable.value) {
            youtubeFailureCount.value++
            Timber.w(
                "[TrailerThumb] YouTube thumbnail failed key=%s type=%s reason=%s failureCount=%d threshold=2",
                failedTrailer.key, failedTrailer.type, reason, youtubeFailureCount.value
            )
            // Example: starting from 0, the first failure makes the count 1 and only logs. The
            // second makes it 2 and disables thumbnails.
            if (youtubeFailureCount.value >= 2) {
                youtubeThumbnailUnavailable.value = true
                TrailerThumbCache.markUnavailable()
                Timber.w("[TrailerThumb] YouTube thumbnail disabled for this detail page after %d failures; using fallback backdrop/logo", youtubeFailureCount.value)
            }
        }
    }
}
