/*
 * Adds Dolby Vision handling to MediaCodecVideoRenderer. For Dolby Vision formats, supportsFormat
 * and getDecoderInfos route decoder queries through DolbyVisionFallbackSelector, and
 * getDecoderInfos puts Dolby Vision decoders first. getMediaCodecConfiguration asks
 * SupportEvaluator whether the chosen decoder is acceptable and throws if it is not. Otherwise it
 * records the format and whether a true Dolby Vision decoder was chosen. render checks that state
 * on every call against the monitor's display support, and onDisabled clears it. Each step reports
 * to the shared DolbyVisionPlaybackMonitor.
 */
package com.garretec.playback.media3.exoplayer

import android.content.Context
import android.media.MediaCrypto
import android.os.Build
import android.os.Handler
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer

/**
 * The trailing 50 fills MediaCodecVideoRenderer's maxDroppedFramesToNotify parameter.
 */
class DolbyVisionVideoRenderer(
    context: Context,
    selector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    private val diagnostics: DolbyVisionPlaybackMonitor
) : MediaCodecVideoRenderer(
    context, selector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, 50
) {
    /**
     * Set in getMediaCodecConfiguration, cleared in onDisabled, and read by render for the output check on every call.
     */
    private var currentFormat: Format? = null
    /**
     * True only when the configured decoder's MIME type is video/dolby-vision, not for a
     * base-layer fallback. render rejects output only in that case.
     */
    private var currentDolbyVision = false

    /**
     * Checks only that the profile is in 0..10 and that a level exists. parse already turns levels
     * outside 1..13 into null.
     */
    private fun isValidDolbyVisionLevel(p: Int, l: Int?): Boolean {
        if (p !in 0..10) return false
        if (l == null) return false
        return true
    }

    private fun isValidDolbyVisionDimensions(format: Format): Boolean {
        // The check is written as !(frameRate <= 0), so a NaN frame rate still passes.
        return format.width > 0 && format.height > 0 && !(format.frameRate <= 0.0f)
    }

    /**
     * Passes the detail straight to the monitor's logCapability.
     */
    fun reportDetail(format: Format, detail: String) {
        diagnostics.logCapability(format, detail)
    }

    /**
     * If either format is Dolby Vision and the two differ by Format.equals, this returns an
     * evaluation with result 0 and discard reasons 2, so the codec is not reused. Equal formats
     * and pairs that are not Dolby Vision use the base rule.
     */
    public override fun canReuseCodec(codecInfo: MediaCodecInfo, oldFormat: Format, newFormat: Format): DecoderReuseEvaluation {
        val a = DolbyVisionMetadata.parse(oldFormat.sampleMimeType, oldFormat.codecs)
        val b = DolbyVisionMetadata.parse(newFormat.sampleMimeType, newFormat.codecs)
        return if (a.isDolbyVision || b.isDolbyVision) {
            if (oldFormat != newFormat) DecoderReuseEvaluation(codecInfo.name, oldFormat, newFormat, 0, 2) else super.canReuseCodec(codecInfo, oldFormat, newFormat)
        } else super.canReuseCodec(codecInfo, oldFormat, newFormat)
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun supportsFormat(mediaCodecSelector: MediaCodecSelector, format: Format): Int {
        // For a format that is not Dolby Vision, wrapSelector returns the caller's selector as is.
        val w = wrapSelector(mediaCodecSelector, format)
        val d = DolbyVisionMetadata.parse(format.sampleMimeType, format.codecs)
        // A Dolby Vision format with DRM init data is queried for secure decoders only, layered over the
        // fallback selector.
        return super.supportsFormat(if (d.isDolbyVision && format.drmInitData != null) DelegatingMediaCodecSelector(w) else w, format)
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(mediaCodecSelector: MediaCodecSelector, format: Format, pd: Boolean): List<MediaCodecInfo> {
        val d = DolbyVisionMetadata.parse(format.sampleMimeType, format.codecs)
        // Logged on every query, before any decoder lookup.
        diagnostics.logFormatChange(format)
        // Sort DV decoders FIRST; the stable sort keeps the order of the others
        val list = super.getDecoderInfos(wrapSelector(mediaCodecSelector, format), format, pd).let { if (d.isDolbyVision) it.sortedWith(DolbyVisionFirstComparator<MediaCodecInfo>()).toMutableList() else it }
        // An empty list is only logged as a rejection and is still returned to the caller.
        if (d.isDolbyVision && list.isEmpty()) {
            diagnostics.rejectFormat(format, "NO_COMPATIBLE_DV_DECODER")
        }
        return list
    }

    override fun getMediaCodecConfiguration(c: MediaCodecInfo, format: Format, crypto: MediaCrypto?, f1: Float): MediaCodecAdapter.Configuration {
        val mime = format.sampleMimeType
        val d = DolbyVisionMetadata.parse(mime, format.codecs)
        // Stays UNKNOWN for other streams. An exception from c.isFormatSupported also maps to UNKNOWN and so never
        // rejects. SUPPORTED needs profile 0..10, a parsed level and positive width, height and frame rate.
        val su: SupportLevel = if (!d.isDolbyVision) SupportLevel.UNKNOWN else {
            try {
                if (!c.isFormatSupported(format)) SupportLevel.UNSUPPORTED
                else if (d.profile != null && isValidDolbyVisionLevel(d.profile, d.level) && isValidDolbyVisionDimensions(format)) SupportLevel.SUPPORTED
                else SupportLevel.UNKNOWN
            } catch (t: Throwable) { SupportLevel.UNKNOWN }
        }
        // False without a MediaCrypto. With one, it asks about the stream's MIME type, or about
        // the decoder's MIME type when the format has none.
        val secureRequired = crypto != null && crypto.requiresSecureDecoderComponent(mime ?: c.mimeType)

        // Takes the tunneling flag from the renderer configuration and the decoder's own secure
        // and tunneling capabilities. A null reason accepts the decoder.
        val reason = SupportEvaluator.getUnsupportedReason(
            d,
            c.mimeType,
            su,
            diagnostics.displaySupport,
            secureRequired,
            c.secure,
            configuration.tunneling,
            c.tunneling
        )
        // The rejection is logged before the throw, so super.getMediaCodecConfiguration is never reached for a rejected
        // decoder.
        if (reason != null) {
            diagnostics.rejectFormat(format, reason)
            // The exception message is the reason code itself, such as SECURE_DECODER_REQUIRED.
            throw IllegalStateException(reason)
        }

        // Example: if the fallback selector offers an HEVC decoder for a Dolby Vision stream,
        // dvSelected is false and hybridFallback is true. For a stream that is not Dolby Vision,
        // both are false.
        val dvSelected = d.isDolbyVision && c.mimeType == "video/dolby-vision"
        val hybridFallback = d.isDolbyVision && !dvSelected
        diagnostics.beginDecoderAttempt(format, c.name, su, hybridFallback)
        // Assigned only after the rejection check, so a rejected decoder leaves the previous
        // values in place.
        this.currentFormat = format
        this.currentDolbyVision = dvSelected
        val adapterConfig = super.getMediaCodecConfiguration(c, format, crypto, f1)
        val codecFormat = adapterConfig.mediaFormat
        var profileRemoved = false
        // On API 29+, a base-layer decoder is configured without profile and level keys. The
        // removal acts on adapterConfig.mediaFormat, the object returned below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hybridFallback) {
            listOf("profile", "level").forEach { key ->
                if (codecFormat.containsKey(key)) {
                    codecFormat.removeKey(key)
                    profileRemoved = true
                }
            }
        }
        // Profile and level are read after removal, so a stripped key shows as UNKNOWN next to
        // profileLevelRemoved=true.
        val detail = buildString {
            append("decoder=").append(c.name).append(" inputMime=").append(mime).append(" configuredMime=").append(codecFormat.getString("mime"))
            append(" profile=").append(if (codecFormat.containsKey("profile")) codecFormat.getInteger("profile") else "UNKNOWN")
            append(" level=").append(if (codecFormat.containsKey("level")) codecFormat.getInteger("level") else "UNKNOWN")
            append(" csdLengths=").append(format.initializationData.map { it.size })
            append(" secureRequired=").append(secureRequired)
            append(" secure=").append(c.secure)
            append(" tunneling=").append(configuration.tunneling)
            append(" baseLayerFallback=").append(hybridFallback)
            append(" profileLevelRemoved=").append(profileRemoved)
        }
        // Reached only for accepted decoders, after the base configuration has been built and
        // edited.
        diagnostics.logEvent("CONFIGURE", detail, false)
        return adapterConfig
    }

    @Throws(ExoPlaybackException::class)
    override fun render(position: Long, elapsedRealtime: Long) {
        val cf = currentFormat
        // A base-layer fallback keeps rendering even with UNSUPPORTED display support.
        // displaySupport is read on every call, so a value that changes after configuration is
        // caught on the next render.
        if (cf != null && currentDolbyVision && diagnostics.displaySupport == SupportLevel.UNSUPPORTED) {
            diagnostics.rejectFormat(cf, "OUTPUT_DOLBY_VISION_UNSUPPORTED")
            // The failure carries the current format and the private error code constant, not a
            // generic decoder error.
            throw createRendererException(IllegalStateException("OUTPUT_DOLBY_VISION_UNSUPPORTED"), cf, false, OUTPUT_DOLBY_VISION_UNSUPPORTED_ERROR)
        }
        super.render(position, elapsedRealtime)
    }

    /**
     * Cleared so a later render cannot reject on a stale format.
     */
    override fun onDisabled() {
        currentFormat = null
        currentDolbyVision = false
        super.onDisabled()
    }

    /**
     * Parses the format again on each call. The lambda reads displaySupport only when the fallback
     * selector calls it, so that selector always gets the monitor's current value.
     */
    private fun wrapSelector(selector: MediaCodecSelector, format: Format): MediaCodecSelector {
        val d = DolbyVisionMetadata.parse(format.sampleMimeType, format.codecs)
        return if (d.isDolbyVision) DolbyVisionFallbackSelector(d, format, selector, TrackFormatMapper(this, format), { diagnostics.displaySupport }) else selector
    }

    companion object {
        /**
         * Error code used for the output rejection in render.
         */
        private const val OUTPUT_DOLBY_VISION_UNSUPPORTED_ERROR = 4005
    }
}
