/*
 * Logs Media3 load completions and load errors through Timber as one-line key=value records tagged
 * [PlaybackNetwork]. Both callbacks pass the requested and resolved URIs through sanitizeUri. They
 * also log the data spec's position and length, the bytes loaded and the load duration. Errors are
 * logged at warning level and add the canceled flag plus a summary from describeCauses. That
 * summary walks the cause chain with CauseSelector and SeenThrowableCollector to report the first
 * HTTP response code and the exception class names.
 */
package com.garretec.playback.media3.exoplayer

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.IdentityHashMap
import timber.log.Timber

@OptIn(UnstableApi::class)
class PlaybackNetworkLogger : AnalyticsListener {

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // requested is the data spec's URI, while resolved is the URI the load ended at, which can
        // differ after redirects.
        Timber.w(
            "[PlaybackNetwork] event=LOAD_ERROR requested=%s resolved=%s position=%d length=%d bytes=%d durationMs=%d canceled=%s %s",
            loadEventInfo.dataSpec.uri.toString().sanitizeUri(),
            loadEventInfo.uri.toString().sanitizeUri(),
            loadEventInfo.dataSpec.position,
            loadEventInfo.dataSpec.length,
            loadEventInfo.bytesLoaded,
            loadEventInfo.loadDurationMs,
            wasCanceled,
            error.describeCauses()
        )
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        Timber.i(
            "[PlaybackNetwork] event=LOAD_COMPLETE requested=%s resolved=%s position=%d length=%d bytes=%d durationMs=%d",
            loadEventInfo.dataSpec.uri.toString().sanitizeUri(),
            loadEventInfo.uri.toString().sanitizeUri(),
            loadEventInfo.dataSpec.position,
            loadEventInfo.dataSpec.length,
            loadEventInfo.bytesLoaded,
            loadEventInfo.loadDurationMs
        )
    }

    companion object {

        // Keeps only scheme, host and port; path and query are never logged.
        fun String.sanitizeUri(): String {
            // Any string that java.net.URI rejects makes runCatching fail, so the result is
            // unavailable.
            return runCatching {
                val uri = URI(this)
                // Hostless URIs such as relative paths or opaque forms keep only their scheme (or
                // unknown) and a placeholder; a port of -1 means none was given, so it is left
                // out.
                if (uri.host == null) {
                    "${uri.scheme ?: "unknown"}:(redacted)"
                } else {
                    "${uri.scheme}://${uri.host}${if (uri.port >= 0) ":${uri.port}" else ""}/..."
                }
            }.getOrDefault("unavailable")
        }

        fun Exception.describeCauses(): String {
            // Identity-based so that each throwable in the cause chain is visited once.
            val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            // Starts with this exception and follows causes; the filter drops any instance already
            // seen, and take(8) caps the kept entries.
            val chain = generateSequence<Throwable>(this, CauseSelector())
                .filter(SeenThrowableCollector(seen))
                .take(8)
                .toList()

            // Only the first InvalidResponseCodeException in the chain supplies the code; without
            // one, httpStatus=none is written.
            val httpStatus = chain.filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                .firstOrNull()
                ?.responseCode ?: "none"

            return buildString {
                append("httpStatus=").append(httpStatus)
                append(" causes=")
                // Outermost first, e.g. causes=java.io.IOException <-
                // java.net.SocketTimeoutException.
                append(chain.joinToString(separator = " <- ") { throwable ->
                    throwable.javaClass.name
                })
            }
        }
    }
}
