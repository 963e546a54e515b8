package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.delay

/**
 * Venter en fast tid på miniaturen. Står den stadig og indlæser bagefter, markeres den
 * som fejlet, og for YouTube-trailere meldes fejlen én gang med årsagen "timeout".
 */
suspend fun watchThumbnailTimeout(
    shouldLoadThumbnail: Boolean,
    trailer: TrailerInfo,
    isYoutubeTrailer: Boolean,
    onYoutubeThumbnailFailed: (TrailerInfo, String) -> Unit,
    status: MutableState<LoadState>,
    failureReported: MutableState<Boolean>,
) {
    // Reset first, so each run starts at Loading with no failure reported. An earlier run's Error
    // or report never carries over.
    status.value = LoadState.Loading
    failureReported.value = false
    // When the thumbnail should not load, the status goes straight to Error with no wait and no
    // failure report.
    if (!shouldLoadThumbnail) {
        status.value = LoadState.Error
        return
    }
    // YouTube får lidt længere ventetid end andre udbydere.
    val timeoutMs = if (trailer.site == "YouTube") 1500L else 1200L
    delay(timeoutMs)
    // Only a status still at Loading becomes Error. A result set during the delay is kept.
    if (status.value == LoadState.Loading) {
        status.value = LoadState.Error
        if (isYoutubeTrailer && !failureReported.value) {
            failureReported.value = true
            onYoutubeThumbnailFailed(trailer, "timeout")
        }
    }
}
