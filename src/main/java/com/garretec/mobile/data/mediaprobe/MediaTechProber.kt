package com.garretec.mobile.data.mediaprobe

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.MetadataRetriever
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Live [HeaderProber] implementation backed by Media3's
 * [MetadataRetriever]. Constructs a one-shot retriever per call, awaits
 * the resulting [TrackGroupArray], maps via [MediaTechMapper.mapGroups] with
 * `Source.Probe`, and releases the retriever in `finally`.
 *
 * Auth-error detection: we walk the cause chain looking for an
 * `HttpDataSource.InvalidResponseCodeException` whose `responseCode` is
 * 401 or 403 and rethrow it as [AuthRejectedException].
 */
@UnstableApi
internal class MediaTechProber(
    private val context: Context,
) : HeaderProber {

    override suspend fun probe(target: ProbeTarget): com.garretec.mobile.domain.mediabadge.MediaTechInfo? {
        val bytes = AtomicLong(0L)
        val factory = ProbeDataSourceFactory(target, bytes)
        // Built here on Main and closed on Main in finally, so both calls run on the same thread.
        val retriever = withContext(Dispatchers.Main) {
            MetadataRetriever.Builder(context, target.mediaItem)
                .setMediaSourceFactory(DefaultMediaSourceFactory(factory, DefaultExtractorsFactory()))
                .build()
        }
        // The try opens only after build succeeds, so a failed build leaves nothing to close.
        try {
            val tracks = awaitMetadata(retriever)
            return MediaTechMapper.mapGroups(tracks, com.garretec.mobile.domain.mediabadge.MediaTechInfo.Source.Probe)
        } catch (e: CancellationException) {
            // Cancellation is also an Exception, so it is rethrown first to pass up unchanged and
            // skip the auth walk.
            throw e
        } catch (t: Exception) {
            // Walk the cause chain looking for an HTTP response
            // with a 401/403 code and rethrow it as a typed
            // AuthRejectedException.
            val authStatus = findAuthStatus(t)
            if (authStatus != null) throw AuthRejectedException(authStatus, t)
            throw t
        } finally {
            // Runs on success, failure and cancellation, so the byte count is always logged.
            Timber.d(
                "[MediaTechInfo] retriever kind=%s bytes=%d",
                target.kind,
                bytes.get(),
            )
            // Release on Main, even when the caller was cancelled.
            withContext(NonCancellable + Dispatchers.Main) { retriever.close() }
        }
    }

    /**
     * Bridge Guava's future returned by
     * [MetadataRetriever.retrieveTrackGroups] to a Kotlin `suspend` call.
     * Cancelling the coroutine cancels the future.
     */
    private suspend fun awaitMetadata(
        retriever: MetadataRetriever,
    ): TrackGroupArray = suspendCancellableCoroutine { cont ->
        val future = retriever.retrieveTrackGroups()
        // With false, the future is cancelled without interrupting a thread already running it.
        cont.invokeOnCancellation { future.cancel(false) }
        // The callback runs on whichever thread completes the future, with no extra dispatch.
        Futures.addCallback(
            future,
            FutureResumeCallback(cont),
            MoreExecutors.directExecutor(),
        )
    }

    private fun findAuthStatus(t: Throwable?): Int? {
        var cur: Throwable? = t
        var depth = 0
        // Capped at 8 links (depth 0 to 7) so a long or cyclic cause chain cannot loop forever; a
        // 401 nested deeper gives null.
        while (cur != null && depth < 8) {
            if (cur is HttpDataSource.InvalidResponseCodeException) {
                if (cur.responseCode == 401 || cur.responseCode == 403) return cur.responseCode
            }
            cur = cur.cause
            depth++
        }
        return null
    }
}
