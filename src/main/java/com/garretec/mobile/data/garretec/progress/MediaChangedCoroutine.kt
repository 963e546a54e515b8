/*
 * Waits five seconds after a media change, then runs a sync tagged media_changed.
 */
package com.garretec.mobile.data.garretec.progress

import kotlinx.coroutines.delay

internal suspend fun ProgressSyncManager.mediaChanged() {
    delay(5_000L)
    runSync("media_changed")
}
