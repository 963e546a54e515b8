package com.garretec.mobile

import com.garretec.tv.update.AppUpdateInfo
import com.garretec.tv.update.PgyerUpdateChecker
import com.garretec.tv.update.GarretecUpdateChecker
import timber.log.Timber

/**
 * Garretec is tried first. Any non-null Garretec result, even hasUpdate=false, is returned and Pgyer
 * is never queried.
 */
suspend fun checkForUpdate(): AppUpdateInfo? {
    Timber.i("[AppUpdate] Garretec update check selected")
    val garretecChecker = GarretecUpdateChecker()
    val garretecUpdate = garretecChecker.checkUpdate()
    if (garretecUpdate != null) {
        Timber.i(
            "[AppUpdate] Garretec update check completed hasUpdate=%s fallbackSkipped=true",
            garretecUpdate.hasUpdate,
        )
        return garretecUpdate
    }
    Timber.w("[AppUpdate] Garretec update check failed fallbackRequired=%s", true)
    // Pgyer is reached only when Garretec returns null. If Pgyer also returns null, the caller gets
    // null.
    Timber.i("[AppUpdate] Pgyer update check selected fallback=%s", true)
    val pgyerChecker = PgyerUpdateChecker()
    val pgyerUpdate = pgyerChecker.checkUpdate()
    Timber.i(
        "[AppUpdate] Pgyer update check completed resultPresent=%s hasUpdate=%s",
        pgyerUpdate != null,
        pgyerUpdate?.hasUpdate,
    )
    return pgyerUpdate
}
