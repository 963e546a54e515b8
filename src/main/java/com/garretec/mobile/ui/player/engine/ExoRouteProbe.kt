/*
 * Probes a queue item with ExoPlayer and turns the first track format into an engine-routing
 * selection, delivered once through the caller's handler. Every probe takes a generation number,
 * and every callback, the timeout runnable and the posted outcome compare it with the shared
 * counter. The first outcome to run on the main looper bumps the counter, which silences any later
 * result or timeout. A Dolby Vision profile 10 stream that Exo cannot decode natively triggers a
 * second stage: the base-layer compatibility id is read on the shared executor under a shorter,
 * restarted deadline.
 */
package com.garretec.mobile.ui.player.engine

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import com.garretec.playback.core.mediastream.toMediaStream
import com.garretec.playback.core.queue.QueueElement
import com.garretec.playback.media3.exoplayer.DolbyVisionInfo
import com.garretec.playback.media3.exoplayer.DolbyVisionMetadata
import com.garretec.playback.media3.exoplayer.ExoEngine
import com.garretec.mobile.ui.player.engine.PlayerEngineSelector.Input as SelectionInput
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Exo route probe.
 *
 * Prepares a queue item with ExoPlayer and builds the [SelectionInput]
 * used for engine routing. Dolby Vision profile 10 streams that cannot be
 * played natively get an extra, asynchronous read of the base-layer
 * compatibility id on [ioExecutor] before the outcome is delivered.
 *
 * Outcomes are posted on [main] (the main looper). Each stage is guarded by
 * a timeout ([TRACKS_TIMEOUT_MS] / [DV_CONFIG_TIMEOUT_MS]).
 */
class ExoRouteProbe(
    private val exo: ExoEngine,
    private val compatibilityReader:
        (url: String, onCancelled: () -> Boolean) -> Int?,
    private val mpvAvailable: () -> Boolean,
    // Defaulted to the production constants.
    private val tracksTimeoutMs: Long = TRACKS_TIMEOUT_MS,
    private val dvConfigTimeoutMs: Long = DV_CONFIG_TIMEOUT_MS,
) : RouteProbe {

    /**
     * Outcome delivery and the timeout both run here, so the generation check and increment inside
     * postOutcome happen on one thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * Cached AV1 hardware-decoder result; null until the first profile 10 probe asks for it.
     */
    @Volatile
    private var av1Available: Boolean? = null

    /**
     * Invalidation token: cancel, setEnabled, a new probe or a delivered outcome each increment
     * it, so callbacks holding an older value do nothing.
     */
    @Volatile
    private var generation: Int = 0

    /**
     * Counts a decoder only if it is hardware accelerated and not software-only, querying
     * non-secure, non-tunneling decoders; any Throwable gives false, and that false is cached like
     * a real answer.
     */
    private fun av1DecoderAvailable(): Boolean {
        av1Available?.let { return it }
        val available =
            try {
                MediaCodecUtil
                    .getDecoderInfos("video/av01", false, false)
                    .any { it.hardwareAccelerated && !it.softwareOnly }
            } catch (_: Throwable) {
                false
            }
        av1Available = available
        return available
    }

    /**
     * The increment drops any in-flight probe; renderers are released only on enable, after the
     * reset.
     */
    override fun setEnabled(enabled: Boolean) {
        generation++
        exo.reset()
        if (enabled) exo.renderers().release()
    }

    override fun cancel() {
        generation++
        exo.reset()
    }

    override fun probe(
        item: QueueElement,
        hls: Boolean,
        handler: (RouteProbe.Outcome) -> Unit,
    ) {
        // Claims a new generation, which also invalidates any probe still pending from an earlier
        // call.
        val probeGeneration = ++generation
        val startedMs = SystemClock.elapsedRealtime()
        // With no media stream the URL is empty, and that empty value is what the compatibility
        // reader receives.
        val url = item.toMediaStream()?.url.orEmpty()
        // Stays null until the DV follow-up starts; the timeout uses it to tell which stage
        // expired.
        var selection: SelectionInput? = null

        lateinit var timeout: Runnable

        // First caller wins: the post re-checks the generation on the main looper, bumps it so
        // every other pending outcome is dropped, then cancels the timeout.
        fun postOutcome(outcome: RouteProbe.Outcome) {
            main.post {
                if (probeGeneration != generation) return@post
                generation++
                main.removeCallbacks(timeout)
                handler(outcome)
            }
        }

        timeout =
            Runnable {
                // A timeout that fires after an outcome was already delivered finds a newer
                // generation and exits.
                if (probeGeneration != generation) return@Runnable
                val selected = selection
                val elapsedMs = SystemClock.elapsedRealtime() - startedMs
                val tag =
                    if (selected != null) {
                        "dvConfig"
                    } else {
                        "tracks"
                    }

                Timber.tag("EngineSwitch").w(
                    "[EngineProbe] event=TIMEOUT afterMs=%d stage=%s",
                    elapsedMs, tag,
                )
                exo.reset()

                // In the DV stage the prepared selection is routed with no compatibility id; in
                // the tracks stage only hls and mpv availability are known, so isDolbyVision is
                // left null.
                val outcome =
                    selected?.let {
                        RouteProbe.Outcome.Route(
                            input = it,
                            source = "probe+dvConfigTimeout",
                            elapsedMs = elapsedMs,
                        )
                    } ?: RouteProbe.Outcome.Route(
                        input =
                            SelectionInput(
                                hls = hls,
                                isDolbyVision = null,
                                mpvAvailable = mpvAvailable(),
                            ),
                        source = "timeout",
                        elapsedMs = elapsedMs,
                    )
                postOutcome(outcome)
            }

        // Armed before prepare, so a prepare that never calls back still produces an outcome after
        // tracksTimeoutMs.
        main.postDelayed(timeout, tracksTimeoutMs)

        exo.prepare(
            item = item,
            onProbeResult = { r ->
                if (probeGeneration != generation) return@prepare
                val error = r.error
                if (error != null) {
                    // A probe error ends routing with Failed instead of a fallback route.
                    postOutcome(RouteProbe.Outcome.Failed(error))
                    return@prepare
                }
                val format = r.format
                val elapsedMs = SystemClock.elapsedRealtime() - startedMs
                if (format == null) {
                    // No video format: routed as non-Dolby Vision with default fields.
                    postOutcome(
                        RouteProbe.Outcome.Route(
                            input = SelectionInput(
                                hls = hls,
                                isDolbyVision = false,
                            ),
                            source = "probe",
                            elapsedMs = elapsedMs,
                        ),
                    )
                    return@prepare
                }
                val dv =
                    DolbyVisionMetadata.parse(
                        format.sampleMimeType,
                        format.codecs,
                    ).let {
                        DolbyVisionInfo(it.isDolbyVision, it.profile, it.level, it.baseCodec)
                    }
                val nativeDv =
                    dv.isDolbyVision && exo.supportsFormat(format)
                val base =
                    SelectionInput(
                        hls = hls,
                        isDolbyVision = dv.isDolbyVision,
                        profile = dv.profile,
                        width = format.width.coerceAtLeast(0),
                        height = format.height.coerceAtLeast(0),
                        nativeDvSupported = nativeDv,
                        av1DecoderAvailable =
                            if (dv.profile == 10) av1DecoderAvailable() else false,
                        mpvAvailable = dv.isDolbyVision && mpvAvailable(),
                    )
                if (dv.profile != 10 || base.nativeDvSupported) {
                    // For example, profile 8, or profile 10 that Exo supports natively, is routed
                    // at once; only unsupported profile 10 continues to the compatibility read.
                    postOutcome(
                        RouteProbe.Outcome.Route(
                            input = base,
                            source = "probe",
                            elapsedMs = elapsedMs,
                        ),
                    )
                    return@prepare
                }
                selection = base
                // Restart the timeout with the DV-config deadline.
                main.removeCallbacks(timeout)
                main.postDelayed(timeout, dvConfigTimeoutMs)
                ioExecutor.execute {
                    // The cancel lambda reports true once the generation moves on, so the reader
                    // can stop early; any Exception becomes a null id.
                    val compat: Int? =
                        try {
                            compatibilityReader(
                                url,
                                { probeGeneration != generation },
                            )
                        } catch (e: Exception) {
                            Timber.tag("EngineSwitch").w(
                                "[EngineProbe] event=DV_CONFIG_FAILED type=%s",
                                e.javaClass.simpleName,
                            )
                            null
                        }
                    // Posted even when the id is null, and dropped if the DV timeout already
                    // delivered its route.
                    postOutcome(
                        RouteProbe.Outcome.Route(
                            input = base.copy(blCompatibilityId = compat),
                            source = "probe+dvConfig",
                            elapsedMs = SystemClock.elapsedRealtime() - startedMs,
                        ),
                    )
                }
            },
        )
    }

    /**
     * The executor is shared by all instances and runs reads one at a time, so a slow read delays
     * later probes' reads.
     */
    companion object {

        /**
         * Single-thread executor for the async DV-config
         * BL-compatibility read. Process-tied; not shut down
         * per probe.
         */
        private val ioExecutor: ExecutorService =
            Executors.newSingleThreadExecutor(DvConfigThreadFactory())

        /** 30 s deadline for the tracks callback. */
        const val TRACKS_TIMEOUT_MS: Long = 30_000L

        /** 8 s deadline for the DV-config follow-up read. */
        const val DV_CONFIG_TIMEOUT_MS: Long = 8_000L
    }
}
