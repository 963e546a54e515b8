package com.garretec.mobile.ui.player

import android.net.Uri
import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import app.playback.datasource.CompositeDataSourceFactory
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.player.engine.EngineSwitchBackend
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.network.baidu.BaiduQuality
import episode.PlaybackProgress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playback.Engine
import timber.log.Timber

class PlayerViewModel {
    private suspend fun qualitySwitchCoroutine(session: BaiduSession, target: BaiduQuality, forceRefresh: Boolean, resumeAfter: Boolean?) {
        try {
            Timber.i("[BaiduQuality] switch start fileId=%s from=%s to=%s refresh=%s", session.sourceUri().host, session.quality(), target, forceRefresh)
            var resolved: BaiduQuality = target
            val result: CloudDrivePlaybackUrl
            val firstAttempt: Result<CloudDrivePlaybackUrl> = withContext(Dispatchers.IO) {
                session.resolvePlayUrl(target, forceRefresh)
            }
            val failure: Throwable? = firstAttempt.exceptionOrNull()
            if (failure == null) {
                result = firstAttempt.getOrThrow()
            } else if (target == BaiduQuality.ORIGINAL) {
                // Original quality is unavailable: fall back to 1080P once
                Toast.makeText(requireContext(),
                    "\u539f\u753b\u4e0d\u53ef\u7528\uff0c" + "\u5c1d\u8bd5 1080P", Toast.LENGTH_SHORT)
                    .show()
                // Fallback applies only when ORIGINAL was requested, and it is tried once. If
                // 1080P also fails, getOrThrow sends the error to the catch block with target
                // still ORIGINAL.
                resolved = BaiduQuality.P1080
                session.setFallbackActive(true)
                result = withContext(Dispatchers.IO) {
                    session.resolvePlayUrl(resolved)
                }.getOrThrow()
            } else {
                throw failure
            }
            // The resolve calls suspend, so the user may have changed file or session meanwhile. A
            // stale result is dropped here without touching the player, and the finally block then
            // leaves the newer session alone.
            if (activeSession() !== session || activeFileKey() != session.fileKey()) {
                return
            }
            val usesMpv: Boolean = backend().engine == Engine.MPV
            // A reroute happens only when moving up to ORIGINAL from another quality and the
            // backend asks to probe.
            val reroute: Boolean = resolved == BaiduQuality.ORIGINAL && session.quality() != BaiduQuality.ORIGINAL &&
                (backend() as? EngineSwitchBackend)?.shouldProbe() == true
            if (usesMpv || reroute) {
                var position = 0L
                val backendPosition: Long = backend().status.position.inWholeMilliseconds
                // A negative backend position is replaced by 0, so replay starts from the
                // beginning.
                if (backendPosition >= 0L) {
                    position = backendPosition
                }
                val currentPlayer = player()
                if (currentPlayer != null) {
                    restoreTracks(session, currentPlayer.currentTracks)
                }
                // 3 = text track type
                if (session.trackCache().containsKey(3)) {
                    clearSubtitles()
                }
                session.setResuming(true)
                // The new headers are installed before the source changes, so requests for the new
                // URL carry them.
                val compositeDataSourceFactory: CompositeDataSourceFactory? = dataSourceFactory() as? CompositeDataSourceFactory
                if (compositeDataSourceFactory != null) {
                    compositeDataSourceFactory.proxyDefaultRequestProperties(result.headers, resolved == BaiduQuality.ORIGINAL)
                }
                session.setQuality(resolved)
                session.setPlayUrl(result)
                session.triedQualities().add(resolved)
                setSourceUri(Uri.parse(result.url))
                playbackState.value = PlaybackState.Buffering
                Timber.i("[BaiduQuality] replay via backend engine=%s reroute=%s quality=%s position=%d", backend().engine, reroute, resolved, position)
                replayWithQuality(result.url, position, resolved != BaiduQuality.ORIGINAL)
            } else {
                // Without an ExoPlayer or a current item there is nothing to swap, and the finally
                // block ends the switch.
                val exoPlayer: ExoPlayer = player() as? ExoPlayer ?: return
                val mediaItem = exoPlayer.currentMediaItem ?: return
                // An existing resume state is reused, so repeated switches keep the first captured
                // position and play state rather than a mid-buffer one.
                var resumeState: BaiduSession.FocusingState? = session.resumeState()
                if (resumeState == null) {
                    resumeState = BaiduSession.FocusingState(
                        mediaItem,
                        exoPlayer.currentPosition.coerceAtLeast(0L),
                        resumeAfter ?: exoPlayer.playWhenReady,
                        exoPlayer.trackSelectionParameters,
                        session.quality(),
                        session.playUrl()
                    )
                }
                restoreTracks(session, exoPlayer.currentTracks)
                // 3 = text track type
                if (session.trackCache().containsKey(3)) {
                    clearSubtitles()
                }
                session.updateResumeState(resumeState)
                session.setResuming(true)
                val compositeDataSourceFactory2: CompositeDataSourceFactory? = dataSourceFactory() as? CompositeDataSourceFactory
                if (compositeDataSourceFactory2 != null) {
                    compositeDataSourceFactory2.proxyDefaultRequestProperties(result.headers, resolved == BaiduQuality.ORIGINAL)
                }
                // ORIGINAL gets no MIME type, so ExoPlayer infers the format; other qualities are
                // forced to HLS.
                val mimeType: String?
                if (resolved == BaiduQuality.ORIGINAL) {
                    mimeType = null
                } else {
                    mimeType = "application/x-mpegURL"
                }
                val mediaItem2 = mediaItem.buildUpon().setUri(result.url).setMimeType(mimeType).build()
                // Overrides taken from the old stream's track groups are cleared so they cannot
                // apply to the new stream's tracks.
                exoPlayer.trackSelectionParameters = resumeState.trackSelectionParameters.buildUpon()
                    .clearOverridesOfType(2)
                    .clearOverridesOfType(1)
                    .clearOverridesOfType(3)
                    .build()
                session.setQuality(resolved)
                session.setPlayUrl(result)
                session.triedQualities().add(resolved)
                setSourceUri(Uri.parse(result.url))
                playbackState.value = PlaybackState.Buffering
                exoPlayer.setMediaItem(mediaItem2, resumeState.positionMs)
                exoPlayer.prepare()
                exoPlayer.playWhenReady = resumeState.playWhenReady
                val subtitleCount: Int = mediaItem2.localConfiguration?.subtitleConfigurations?.size ?: 0
                Timber.i("[BaiduQuality] prepared quality=%s position=%d playWhenReady=%s subtitles=%d", resolved, resumeState.positionMs, resumeState.playWhenReady, subtitleCount)
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it does not surface as a switch-failure toast.
            throw error
        } catch (error: Exception) {
            Timber.w("[BaiduQuality] switch failed target=%s type=%s code=%s", target, error.javaClass.simpleName, (error as? CloudDriveError)?.code)
            if (activeSession() === session) {
                session.setSwitching(false)
                val msg: String = if (target == BaiduQuality.ORIGINAL) {
                    "\u539f\u753b\u4e0d\u53ef\u7528\uff0c" + "\u4fdd\u7559\u5f53\u524d\u753b\u8d28"
                } else {
                    "\u5207\u6362\u5931\u8d25\uff0c" + "\u4fdd\u7559\u5f53\u524d\u753b\u8d28"
                }
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                // The error screen is shown only when the player has already failed and is not
                // playing this same file.
                if (player()?.playerError != null) {
                    if (!isPlayingSameFile(session)) {
                        showErrorState()
                    }
                }
                clearSession(session)
            }
        } finally {
            // Switching stays on only while the active session holds a resume state. Early returns
            // and any path without one end the switch here.
            if (activeSession() === session && session.resumeState() == null) {
                session.setSwitching(false)
                clearSession(session)
            }
        }
    }

    private suspend fun danmakuSettingsUpdater(settings: DanmakuSettings) {
        val danmakuEngine = danmakuEngine()
        danmakuEngine?.updateSettings(settings)
    }

    private suspend fun onSignalEmitted(signal: Unit) {
        handleSignal()
    }

    private suspend fun onPlaybackProgress(progress: PlaybackProgress) {
        positionListener().onPositionChanged(progress.position.inWholeMilliseconds, progress.duration.inWholeMilliseconds)
    }

    private suspend fun scanLocalFilesLogged(): List<*> {
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Local file scan started")
        val files: List<*> = scanLocalFiles()
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Local file scan completed: " + files.size + " files")
        return files
    }
}
