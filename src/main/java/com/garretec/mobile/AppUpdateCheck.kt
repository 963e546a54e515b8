/*
 * Runs one update check on an UpdateViewModel by calling checkUpdate. If an update exists and is
 * not skipped, it stores the info and raises the dialog flag; otherwise it only logs. Any failure
 * other than cancellation is logged and ends the check without changing view-model state.
 */
package com.garretec.mobile

import timber.log.Timber
import com.garretec.tv.update.AppUpdateInfo
import java.util.concurrent.CancellationException

internal suspend fun UpdateViewModel.appUpdateCheck() {
    val updateInfo =
        try {
            checkUpdate()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Timber.e(exception, "[AppUpdate] Update check failed market=%s", market)

            return
        }

    try {
        if (updateInfo != null && updateInfo.hasUpdate) {
            // A forced update ignores the user's skip preference, so isSkipped is only consulted
            // for optional updates.
            if (!updateInfo.forced && isSkipped(updateInfo)) {
                Timber.i(
                    "[AppUpdate] Update skipped by user preference versionName=%s versionCode=%s market=%s",
                    updateInfo.versionName,
                    updateInfo.versionCode,
                    market,
                )

                return
            }

            Timber.i(
                "[AppUpdate] Update available versionName=%s versionCode=%s forced=%s allowSkip=%s installUrlPresent=%s",
                updateInfo.versionName,
                updateInfo.versionCode,
                updateInfo.forced,
                updateInfo.allowSkip,
                (updateInfo.installUrl?.isNotBlank() == true),
            )

            // The info is stored before the flag is raised, so whenever showUpdateDialog is set to
            // true here, this info is already in place.
            this.updateInfo = updateInfo

            showUpdateDialog = true

            return
        }

        Timber.i(
            "[AppUpdate] No update available market=%s",
            market,
        )
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        Timber.e(exception, "[AppUpdate] Update check failed market=%s", market)
    }
}
