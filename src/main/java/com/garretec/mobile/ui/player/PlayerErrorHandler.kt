/*
 * Turns a trailer player error code into a localized message, logs it with the activity's trailer
 * index and time since startedAt, calls the activity's fail with a retry flag, and reports the
 * code with the current trailer's key to discovery.
 */
package com.garretec.mobile.ui.player

import android.os.SystemClock
import app.resources.StringResources
import timber.log.Timber

/** Player error handling — map códigos relevantes pra mensagens localizadas. */
class PlayerErrorHandler(
    val activity: TrailerPlayerActivity,
    val errorCode: String,
) : () -> Unit {
    override fun invoke() {
        Timber.e(
            "[Trailer] player error code=%s page=%d elapsedMs=%d",
            errorCode, activity.index, SystemClock.elapsedRealtime() - activity.startedAt,
        )
        // E.g. "150" yields the embed-forbidden text without retry; "2" falls to the load-failed
        // text with retry.
        val message = when (errorCode) {
            "100" -> activity.getString(StringResources.trailer_unavailable)
            "101", "150" -> activity.getString(StringResources.trailer_embed_forbidden)
            "153" -> activity.getString(StringResources.trailer_identity_error)
            else -> activity.getString(StringResources.trailer_load_failed)
        }
        // Códigos 100/101/150 não permitem retry; os demais permitem.
        activity.fail(message, allowRetry = errorCode !in listOf("100", "101", "150"))
        activity.discovery?.contentError(activity.trailers[activity.index].key, errorCode)
    }

}
