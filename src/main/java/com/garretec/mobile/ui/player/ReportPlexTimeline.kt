/*
 * Reports the player's current position and duration to a Plex server's timeline for the given
 * source. Failures and exceptions go to Z8.a_2.a.w instead of reaching the caller.
 */
package com.garretec.mobile.ui.player

internal suspend fun PlayerViewModel.reportPlexTimeline(sourceIdToUse: String, ratingKey: String, state: String, session: String) {
    try {
        // The status is read on the Main dispatcher. The rest runs in the caller's context.
        val status = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { playerEngine().currentStatus() }
        val timeMs = status.position.inWholeMilliseconds
        val durationMs = status.duration.inWholeMilliseconds
        // A duration of zero or less is sent as null; for example, 0 ms becomes null.
        val durationOrNull = if (durationMs > 0) durationMs else null
        val source = mediaSourceRepository().getSourceById(sourceIdToUse)
            ?: throw IllegalStateException("Plex source not found: $sourceIdToUse")
        val plexApi = plexApiFactory().invoke(source.baseUrl, source.id)
        val result = plexApi.reportTimeline(ratingKey, timeMs, state, durationOrNull, session)
        result.onFailure { error ->
            Z8.a_2.a.w(error, "[PlexPlayback] timeline report failed: state=$state, ratingKey=$ratingKey")
        }
    } catch (e: Exception) {
        // A missing source throws above and lands here as well.
        Z8.a_2.a.w(e, "[PlexPlayback] timeline report exception: state=$state, ratingKey=$ratingKey")
    }
}
