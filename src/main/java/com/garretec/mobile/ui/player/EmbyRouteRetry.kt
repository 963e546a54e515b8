/*
 * Retries Emby playback on the session's current route after a 300 ms pause. It first checks that
 * the session and item are still active, then stops the backend and loads a new queue element for
 * that route. It seeks to resumeMs when positive, re-registers the listeners and publishes the
 * player as ready. Cancellation propagates. Other failures become an error state only while the
 * session is still current, and the route state is reset on exit for that session.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import androidx.media3.exoplayer.ExoPlayer
import com.garretec.mobile.data.emby.EmbyPlaybackRoutes
import com.garretec.mobile.data.emby.EmbyPlaybackSession
import com.garretec.playback.core.mediastream.MediaConversionMethod
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.MediaStreamFormat
import com.garretec.playback.core.mediastream.setMediaStream
import com.garretec.playback.core.queue.QueueElement
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

private suspend fun PlayerViewModel.retryEmbyRoute(session: EmbyPlaybackSession, resumeMs: Long) {
    try {
        delay(300L)
        // The session or item may have changed while waiting.
        if (embyPlaybackSession !== session || currentEmbyItemId != session.mediaId) return

        // Playback stops before the new element is built and loaded.
        playerBackend.stop()
        embyPlaybackSession = session
        val route = session.current
        val retryStream = MediaStream(
            url = route.url,
            conversionMethod = MediaConversionMethod.Default,
            conversionFormat = MediaStreamFormat("video/mp4"),
            streamOptions = emptyList()
        )
        val retryQueueElement = QueueElement().apply {
            setMediaStream(retryStream.resolveFor(this, route.url))
        }
        updateCurrentUri(Uri.parse(route.url))
        playbackState.value = PlaybackState2.Buffering
        AppLogger.instance.i(
            "[EmbyRoute] event=RETRY route=%s endpoint=%s attempt=%d/%d compatibleUa=%s resumeMs=%d",
            route.kind, EmbyPlaybackRoutes.endpoint(route.url), session.index + 1,
            session.routes.size, session.compatibleUa, resumeMs
        )
        // Route state is reset before the load and again in finally, so it is cleared on both
        // success and failure.
        resetEmbyRouteState()
        playerBackend.load(retryQueueElement)
        // A resumeMs of 0 or less starts at the default position.
        if (resumeMs > 0) {
            playerBackend.seekTo(resumeMs.milliseconds)
        }
        // currentPlayer() is read again after the load for each listener call.
        currentPlayer()?.s0(playerListener)
        currentPlayer()?.D0(playerListener)
        (currentPlayer() as? ExoPlayer)?.apply {
            b(analyticsListener)
            K0(analyticsListener)
        }
        activePlayer.value = currentPlayer()
        playerReady.value = true
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        AppLogger.instance.e("[EmbyRoute] event=RETRY_ABORTED exception=%s", exception.javaClass.simpleName)
        // A failure from a session that has since been replaced does not overwrite the newer
        // state.
        if (embyPlaybackSession === session) {
            playbackState.value = PlaybackState2.Error(
                PlayerError.UnknownError("Emby playback recovery failed", exception.javaClass.name)
            )
            handlePlaybackError()
        }
    } finally {
        if (embyPlaybackSession === session) {
            resetEmbyRouteState()
        }
    }
}
