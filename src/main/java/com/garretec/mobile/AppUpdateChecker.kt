package com.garretec.mobile

import com.garretec.tv.update.AppUpdateInfo
import com.garretec.tv.update.PgyerUpdateChecker
import com.garretec.tv.update.GarretecUpdateChecker
import logging.AppLogger

/**
 * Garretec is tried first. Any non-null Garretec result, even hasUpdate=false, is returned and Pgyer
 * is never queried.
 */
suspend fun checkForUpdate(): AppUpdateInfo? {
    AppLogger.instance.i("[AppUpdate] Garretec update check selected")
    val garretecChecker = GarretecUpdateChecker()
    val garretecUpdate = garretecChecker.checkUpdate()
    if (garretecUpdate != null) {
        AppLogger.instance.i(
            "[AppUpdate] Garretec update check completed hasUpdate=%s fallbackSkipped=true",
            garretecUpdate.hasUpdate,
        )
        return garretecUpdate
    }
    AppLogger.instance.w("[AppUpdate] Garretec update check failed fallbackRequired=%s", true)
    // Pgyer is reached only when Garretec returns null. If Pgyer also returns null, the caller gets
    // null.
    AppLogger.instance.i("[AppUpdate] Pgyer update check selected fallback=%s", true)
    val pgyerChecker = PgyerUpdateChecker()
    val pgyerUpdate = pgyerChecker.checkUpdate()
    AppLogger.instance.i(
        "[AppUpdate] Pgyer update check completed resultPresent=%s hasUpdate=%s",
        pgyerUpdate != null,
        pgyerUpdate?.hasUpdate,
    )
    return pgyerUpdate
}
