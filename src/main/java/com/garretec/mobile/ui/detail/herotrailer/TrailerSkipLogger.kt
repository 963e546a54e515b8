/*
 * Logs why no hero trailer is shown, picking the first matching reason and the trailer key, which
 * may be null.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.TrailerInfo
import timber.log.Timber

internal fun TrailerSkipLogger(
    controller: HeroTrailerController,
    trailer: TrailerInfo?,
    failed: MutableState<Boolean>,
    stopped: MutableState<Boolean>
) {
    // Order sets priority: disabled beats failed, failed beats stopped, and noCandidate applies
    // when none match.
    val reason = when {
        !controller.isEnabled() -> "disabled"
        failed.value -> "failed"
        stopped.value -> "stopped"
        else -> "noCandidate"
    }
    Timber.i(
        "[HeroTrailer] skip reason=%s key=%s elapsedMs=0",
        reason, trailer?.key
    )
}
