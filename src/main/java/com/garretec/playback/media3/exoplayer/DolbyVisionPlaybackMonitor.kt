/*
 * Collects Dolby Vision playback diagnostics for each session and turns decoder failures into a
 * user-facing message. startSession opens a session keyed by source id. Every log line then goes
 * through logEvent, which stamps it with the session id and format revision and drops it while no
 * session is open. Format changes, decoder attempts, rejections and player callbacks update shared
 * route, decoder, attempt and revision state, mostly under the object lock. Display listeners keep
 * displaySupport current for route reasons. logPlaybackError and endSession close the session, so
 * later events stay silent until startSession runs again.
 */
package com.garretec.playback.media3.exoplayer

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.SystemClock
import android.util.Pair
import android.view.Display
import android.view.SurfaceView
import android.view.View
import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.CodecSpecificDataUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.AnalyticsListener
import java.util.UUID
import timber.log.Timber

/**
 * Session-scoped Dolby Vision diagnostics for Media3/ExoPlayer.
 */
@OptIn(UnstableApi::class)
class DolbyVisionPlaybackMonitor(
    private val context: Context,
) : AnalyticsListener {

    /**
     * Short id cut from a random UUID. Null means no open session, and logEvent then discards
     * every event.
     */
    private var session: String? = null
    /**
     * Source identity that startSession compares against, so repeat calls are treated as the same
     * session.
     */
    private var sourceId: String? = null
    /**
     * elapsedRealtime base for the elapsedMs values in the END and FIRST_FRAME logs.
     */
    private var startedAt: Long = 0
    /**
     * Counts distinct formats seen in this session. It is reset to 0, so the first logged format
     * carries revision 1.
     */
    private var revision: Int = 0
    private var activeFormat: Format? = null
    /**
     * Incremented once per beginDecoderAttempt. fallbackCount counts only the attempts routed to
     * BASE_LAYER_FALLBACK.
     */
    private var attempts: Int = 0
    private var fallbackCount: Int = 0
    /**
     * Keys of capability lines already logged, used to suppress duplicates. It is cleared for each
     * new session and on each display refresh.
     */
    private val queryLogs: MutableSet<String> = mutableSetOf()

    /**
     * Set only by refreshDisplayInfo from the bound surface's HDR types. It feeds the route reason
     * and the first-frame log.
     */
    @Volatile
    var displaySupport: SupportLevel = SupportLevel.UNKNOWN
        private set
    /**
     * Last display line, cached so startSession can log it without querying the display again.
     */
    private var displaySummary: String = "UNKNOWN"

    /**
     * Null when the service is unavailable, in which case release skips unregistering.
     */
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    /**
     * Display queries use this view only while it is attached to a window.
     */
    private var surface: SurfaceView? = null
    /**
     * Current decode route label. rejectFormat sets REJECT; beginDecoderAttempt sets the others.
     */
    private var route: String = "UNKNOWN"
    private var decoder: String = "UNKNOWN"

    /** 最近一次面向用户的失败消息；新会话或新的解码尝试开始时置空。 */
    @Volatile
    var failureMessage: String? = null
        private set

    /**
     * 将内部错误标识解析为用户可读的中文说明；`null` 或未知标识回退到通用兜底文案。
     */
    fun resolveErrorMessage(errorCode: String?): String = when (errorCode) {
        "PROFILE_BASE_CODEC_CONFLICT", "MIME_CODEC_CONFLICT" ->
            "视频的杜比视界格式信息冲突，请选择其他版本。"
        "OUTPUT_DOLBY_VISION_UNSUPPORTED" ->
            "当前显示设备未声明杜比视界支持，请选择兼容片源。"
        "DECODER_INIT_FAILED" ->
            "杜比视界解码器初始化失败，请选择兼容片源。"
        "DECODING_FAILED" ->
            "杜比视界解码失败，请选择兼容片源。"
        else -> "当前设备没有可用的视频解码器（杜比视界及其基础层均无法解码），请选择兼容片源。"
    }

    /**
     * A repeat call with the open session's id returns early and keeps revision and counters
     * intact. A closed session or a new id resets all state.
     */
    @Synchronized
    fun startSession(id: String, sourceKind: String) {
        // 诊断上下文以稳定 source 身份为边界；同一会话内偶发的重试/重建不得递增格式修订号。
        if (session != null && this.sourceId == id) return
        // Logs END for the previous session. When none is open, logEvent drops it, so a first call
        // logs nothing here.
        endSession("SOURCE_CHANGE")
        // session must be set before the INPUT and DISPLAY logs below, otherwise logEvent would
        // discard them.
        session = UUID.randomUUID().toString().take(12)
        this.sourceId = id
        startedAt = SystemClock.elapsedRealtime()
        revision = 0
        activeFormat = null
        attempts = 0
        fallbackCount = 0
        route = "UNKNOWN"
        decoder = "UNKNOWN"
        failureMessage = null
        queryLogs.clear()
        // If the lookup fails, the version is logged as null instead of aborting the session.
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
        logEvent(
            "INPUT",
            "source=${this.sourceId} sourceType=$sourceKind container=UNKNOWN " +
                "media3=1.8.0 app=$version",
        )
        logEvent("DISPLAY", displaySummary)
    }

    /**
     * Unhooks both listeners and drops the surface, then refreshes so displaySupport falls back to
     * UNKNOWN.
     */
    fun release() {
        surface?.removeOnAttachStateChangeListener(attachListener)
        displayManager?.unregisterDisplayListener(displayListener)
        surface = null
        refreshDisplayInfo()
    }

    @Synchronized
    fun logCapability(format: Format, detail: String) {
        // The key combines the format hash with the detail text, so the same query against the
        // same format logs only once.
        val key = "${format.hashCode()}:$detail"
        if (!queryLogs.add(key)) return
        // Bounds the set: once it passes 256 entries it is emptied, so earlier keys may log again.
        if (queryLogs.size > 256) queryLogs.clear()
        logEvent(
            "CAPABILITY",
            "formatKey=${format.hashCode()} $detail",
        )
    }

    fun clearFailure() {
        failureMessage = null
    }

    @Synchronized
    fun beginDecoderAttempt(
        format: Format,
        name: String,
        formatSupport: SupportLevel,
        allowBaseLayer: Boolean,
    ) {
        // Logs the format first so the ROUTE line carries the revision of the format being
        // attempted.
        logFormatChange(format)
        attempts += 1
        decoder = name
        // A new attempt discards any earlier failure message, including one set by rejectFormat.
        failureMessage = null
        val metadata = DolbyVisionMetadata.parse(format.sampleMimeType, format.codecs)
        // Non-DV formats always go STANDARD. For DV formats, allowBaseLayer chooses the fallback
        // route over native.
        route = when {
            !metadata.isDolbyVision -> "STANDARD"
            allowBaseLayer -> "BASE_LAYER_FALLBACK"
            else -> "NATIVE_DV"
        }
        if (route == "BASE_LAYER_FALLBACK") fallbackCount += 1
        // Example: a DV format with allowBaseLayer false, formatSupport SUPPORTED and
        // displaySupport SUPPORTED gives NATIVE_DV with MATCHED_FORMAT_AND_OUTPUT. If either
        // support level is UNKNOWN, the reason becomes CONTROLLED_NATIVE_ATTEMPT.
        val reason = when {
            route == "STANDARD" -> "STANDARD_MEDIA3_PATH"
            route == "BASE_LAYER_FALLBACK" -> "NO_USABLE_NATIVE_DV_PATH"
            formatSupport == SupportLevel.SUPPORTED &&
                displaySupport == SupportLevel.SUPPORTED -> "MATCHED_FORMAT_AND_OUTPUT"
            else -> "CONTROLLED_NATIVE_ATTEMPT"
        }
        logEvent(
            "ROUTE",
            "route=$route attempt=$attempts formatSupport=$formatSupport " +
                "outputSupport=${displaySupport} reason=$reason verified=false",
        )
    }

    @Synchronized
    fun endSession(reason: String) {
        // Logged before session is cleared, because logEvent needs the id. The counters stay as
        // they are until the next startSession resets them.
        logEvent(
            "END",
            "route=$route elapsedMs=${SystemClock.elapsedRealtime() - startedAt} attempts=$attempts " +
                "fallbackCount=$fallbackCount reason=$reason verified=false",
        )
        // Clearing sourceId as well means a later startSession with the same id opens a fresh
        // session.
        session = null
        sourceId = null
    }

    @Synchronized
    fun logFormatChange(format: Format) {
        // Equal formats are ignored, so repeated callbacks for one format don't bump the revision.
        if (activeFormat == format) return
        val previous = activeFormat
        val previousMetadata = previous?.let { DolbyVisionMetadata.parse(it.sampleMimeType, it.codecs) }
        activeFormat = format
        revision += 1
        val metadata = DolbyVisionMetadata.parse(format.sampleMimeType, format.codecs)
        // An exception or a result that is not a Pair leaves androidProfile and androidLevel as
        // UNKNOWN.
        val androidCodecs = runCatching { CodecSpecificDataUtil.getCodecProfileAndLevel(format) }.getOrNull() as? Pair<*, *>

        // The first format of a session logs FORMAT; later ones log FORMAT_CHANGE along with the
        // old profile.
        val formatEvent = if (previousMetadata == null) "FORMAT" else "FORMAT_CHANGE"
        logEvent(
            formatEvent,
            "mime=${format.sampleMimeType} " +
                "codecs=${sanitizeCodecTag(format.codecs)} profile=${metadata.profile ?: "UNKNOWN"} " +
                "level=${metadata.level ?: "UNKNOWN"} " +
                "androidProfile=${androidCodecs?.first ?: "UNKNOWN"} " +
                "androidLevel=${androidCodecs?.second ?: "UNKNOWN"} " +
                "base=${metadata.baseCodec} compatibility=UNKNOWN bl=UNKNOWN el=UNKNOWN rpu=UNKNOWN " +
                "metadataSource=EXTRACTOR_FORMAT conflict=${metadata.conflict} " +
                "container=${format.containerMimeType} size=${format.width}x${format.height} " +
                "fps=${format.frameRate} bitrate=${format.bitrate} color=${format.colorInfo} " +
                "csdLengths=${format.initializationData.map { it.size }} " +
                "oldProfile=${previousMetadata?.profile ?: "UNKNOWN"} " +
                "oldCompatibility=UNKNOWN",
        )
    }

    @Synchronized
    fun logPlaybackError(error: PlaybackException) {
        // 仅在 activeFormat 为杜比视界且属于解码类错误时填充 failureMessage。
        val meta = activeFormat?.let { DolbyVisionMetadata.parse(it.sampleMimeType, it.codecs) }
        if (meta?.isDolbyVision == true) {
            val code = error.errorCode
            // These five codes count as DV decode failures. Any other error leaves failureMessage
            // unchanged.
            val isDvDecodeFailure = when (code) {
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
                -> true
                else -> false
            }
            if (isDvDecodeFailure) {
                // 保留更具体的前序 REJECT 原因（profile/codec/mime 冲突），否则用渲染错误兜底。
                val mapped = when (code) {
                    // Init failure maps to its own text; the other four codes share
                    // DECODING_FAILED.
                    PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ->
                        "DECODER_INIT_FAILED"
                    else -> "DECODING_FAILED"
                }
                failureMessage = failureMessage ?: resolveErrorMessage(mapped)
            }
        }
        // Stage classification runs for every error, whether the format is DV or not.
        val stage = when (error.errorCode) {
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "INITIALIZATION"
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "CAPABILITY_QUERY"
            PlaybackException.ERROR_CODE_DECODING_FAILED -> "RUNTIME_DECODING"
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
            -> "FORMAT_CAPABILITY"
            else -> "SOURCE_OR_PLAYBACK"
        }
        logEvent(
            "FAILURE",
            "stage=$stage code=${error.errorCode} exception=${error.javaClass.simpleName} " +
                "cause=${error.cause?.javaClass?.simpleName} decoder=$decoder attempts=$attempts next=STOP",
        )
        // Closes the session, so later events are dropped until startSession runs again.
        endSession("ERROR")
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: androidx.media3.exoplayer.DecoderReuseEvaluation?) {
        // Format changes reported by the decoder go through the same dedupe and revision logic.
        logFormatChange(format)
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        // Measured from session start, so it includes source setup and any retries.
        val elapsed = SystemClock.elapsedRealtime() - startedAt
        logEvent(
            "FIRST_FRAME",
            "elapsedMs=$elapsed route=$route outputSupport=$displaySupport " +
                "displayVerified=false colorVerified=false",
        )
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        logEvent("DECODER_READY", "decoder=$decoderName durationMs=$initializationDurationMs")
    }

    /**
     * Only logged here. route, attempts and failureMessage are left for logPlaybackError to
     * handle.
     */
    override fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        logEvent(
            "FAILURE",
            "stage=CODEC exception=${error.javaClass.simpleName} next=QUALIFIED_NATIVE_CANDIDATE_OR_STOP",
        )
    }

    @Synchronized
    fun refreshDisplayInfo() {
        val summary = runCatching {
            // No surface, or a detached view, gives a null display and so UNKNOWN support.
            val hardware = surface?.takeIf { it.isAttachedToWindow }?.display
            val types = hardware?.hdrCapabilities?.supportedHdrTypes
            // Example: types containing HDR_TYPE_DOLBY_VISION give SUPPORTED; a non-null list
            // without it gives UNSUPPORTED.
            displaySupport = when (types) {
                null -> SupportLevel.UNKNOWN
                else -> if (types.contains(Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION)) {
                    SupportLevel.SUPPORTED
                } else {
                    SupportLevel.UNSUPPORTED
                }
            }
            "displayId=${hardware?.displayId ?: "UNKNOWN"} " +
                "hdrTypes=${types?.toList()} " +
                "mode=${hardware?.mode} support=$displaySupport source=BOUND_SURFACE"
        }.getOrElse {
            // Any exception during the query is reduced to UNKNOWN plus the exception's class
            // name.
            displaySupport = SupportLevel.UNKNOWN
            "support=UNKNOWN exception=${it.javaClass.simpleName}"
        }
        displaySummary = summary
        // Dropping the cached keys lets capability lines log again after the display state
        // changes.
        queryLogs.clear()
        logEvent("DISPLAY", summary)
    }

    @Synchronized
    fun rejectFormat(format: Format, reason: String) {
        logFormatChange(format)
        // REJECT stays as the route until the next beginDecoderAttempt.
        route = "REJECT"
        // Overwrites any earlier message. A reason that resolveErrorMessage does not know yields
        // the generic text.
        failureMessage = resolveErrorMessage(reason)
        logEvent(
            "ROUTE",
            "route=REJECT reason=$reason next=SELECT_COMPATIBLE_SOURCE_OR_STOP",
            warning = true,
        )
    }

    @Synchronized
    fun logEvent(event: String, detail: String, warning: Boolean = false) {
        // Does nothing while no session is open.
        val id = session ?: return
        val message = "session=$id formatRevision=$revision event=$event $detail"
        // FAILURE always logs at error level, even when warning is set. Capability lines use debug
        // level and all other events use info.
        when {
            event == "FAILURE" -> {
                // The tag applies to the next Timber call, so each tag is set right before its log
                // call.
                Timber.tag("DVPlayback")
                Timber.e(message)
            }
            warning -> {
                Timber.tag("DVPlayback")
                Timber.w(message)
            }
            event == "CAPABILITY" -> {
                Timber.tag("DVPlayback")
                Timber.d(message)
            }
            else -> {
                Timber.tag("DVPlayback")
                Timber.i(message)
            }
        }
    }

    /**
     * Any display being added, changed or removed re-evaluates support from the bound surface.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = refreshDisplayInfo()
        override fun onDisplayChanged(displayId: Int) = refreshDisplayInfo()
        override fun onDisplayRemoved(displayId: Int) = refreshDisplayInfo()
    }

    /**
     * Attaching or detaching the view decides whether the surface has a display at all.
     */
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) = refreshDisplayInfo()
        override fun onViewDetachedFromWindow(view: View) = refreshDisplayInfo()
    }

    companion object {
        /**
         * Returns UNKNOWN for null, for strings over 256 characters, or for any character other
         * than letters, digits, dot, comma, space, underscore and hyphen. For example, dvhe.05.06
         * passes unchanged.
         */
        fun sanitizeCodecTag(value: String?): String {
            val sanitized = value
                ?.takeIf { it.length <= 256 && it.matches(Regex("[A-Za-z0-9., _-]*")) }
            return sanitized ?: "UNKNOWN"
        }
    }
}
