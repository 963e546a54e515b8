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
import androidx.media3.exoplayer.mediacodec.q_2
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.m_2

class DolbyVisionVideoRenderer(
    context: Context,
    selector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    private val diagnostics: DolbyVisionPlaybackMonitor
) : m_2(
    context, selector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, 50
) {
    /**
     * Set in w0, cleared in R, and read by g for the output check on every call.
     */
    private var currentFormat: Format? = null
    private var currentDolbyVision = false

    private fun isValidDolbyVisionLevel(p: Int, l: Int?): Boolean {
        if (p !in 0..10) return false
        if (l == null) return false
        return true
    }

    private fun isValidDolbyVisionDimensions(format: Format): Boolean {
        // The check is written as !(y <= 0), so a NaN y still passes.
        return format.u > 0 && format.v > 0 && !(format.y <= 0.0f)
    }

    private fun reportDetail(format: Format, detail: String) {
        diagnostics.logCapability(format, detail)
    }

    public override fun e0(codecInfo: q_2, oldFormat: Format, newFormat: Format): DecoderReuseEvaluation {
        val a = DolbyVisionMetadata.parse(oldFormat.n, oldFormat.k)
        val b = DolbyVisionMetadata.parse(newFormat.n, newFormat.k)
        return if (a.isDolbyVision || b.isDolbyVision) {
            // When either side is Dolby Vision, any difference between the formats returns this
            // fixed evaluation. Equal formats fall through to the superclass.
            if (oldFormat != newFormat) DecoderReuseEvaluation(codecInfo.a, oldFormat, newFormat, 0, 2) else super.e0(codecInfo, oldFormat, newFormat)
        } else super.e0(codecInfo, oldFormat, newFormat)
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun k1(mediaCodecSelector: MediaCodecSelector, format: Format): Int {
        val w = wrapSelector(mediaCodecSelector, format)
        val d = DolbyVisionMetadata.parse(format.n, format.k)
        // A Dolby Vision format with r set is queried for secure decoders only, layered over the
        // fallback selector.
        return super.k1(if (d.isDolbyVision && format.r != null) DelegatingMediaCodecSelector(w) else w, format)
    }

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun t0(mediaCodecSelector: MediaCodecSelector, format: Format, pd: Boolean): List<q_2> {
        val d = DolbyVisionMetadata.parse(format.n, format.k)
        diagnostics.logFormatChange(format)
        // Sort DV decoders FIRST; the stable sort keeps the order of the others
        val list = super.t0(wrapSelector(mediaCodecSelector, format), format, pd).let { if (d.isDolbyVision) it.sortedWith(DolbyVisionFirstComparator<q_2>()).toMutableList() else it }
        // An empty list is logged but still returned; nothing is thrown here.
        if (d.isDolbyVision && list.isEmpty()) {
            diagnostics.rejectFormat(format, "NO_COMPATIBLE_DV_DECODER")
        }
        return list
    }

    override fun w0(c: q_2, format: Format, crypto: MediaCrypto?, f1: Float): MediaCodecAdapter.a_2 {
        val mime = format.n
        val d = DolbyVisionMetadata.parse(mime, format.k)
        // Stays UNKNOWN for other streams. An exception from c.e also maps to UNKNOWN and so never
        // rejects. SUPPORTED needs profile 0..10, a parsed level and positive u, v and y.
        val su: SupportLevel = if (!d.isDolbyVision) SupportLevel.UNKNOWN else {
            try {
                if (!c.e(format)) SupportLevel.UNSUPPORTED
                else if (d.profile != null && isValidDolbyVisionLevel(d.profile, d.level) && isValidDolbyVisionDimensions(format)) SupportLevel.SUPPORTED
                else SupportLevel.UNKNOWN
            } catch (t: Throwable) { SupportLevel.UNKNOWN }
        }
        // Falls back to the decoder's MIME when the format has none.
        val secureRequired = crypto != null && crypto.requiresSecureDecoderComponent(mime ?: c.b)

        val reason = SupportEvaluator.getUnsupportedReason(
            d,
            c.b,
            su,
            diagnostics.getDisplaySupport(),
            secureRequired,
            c.g,
            J().b,
            c.f
        )
        // The rejection is logged before the throw, so super.w0 is never reached for a rejected
        // decoder.
        if (reason != null) {
            diagnostics.rejectFormat(format, reason)
            throw IllegalStateException(reason)
        }

        val dvSelected = d.isDolbyVision && c.b == "video/dolby-vision"
        // True when a Dolby Vision stream is given to a non-Dolby-Vision decoder.
        val hybridFallback = d.isDolbyVision && !dvSelected
        diagnostics.beginDecoderAttempt(format, c.a, su, hybridFallback)
        this.currentFormat = format
        this.currentDolbyVision = dvSelected
        val adapterConfig = super.w0(c, format, crypto, f1)
        val codecFormat = adapterConfig.b
        var profileRemoved = false
        // On API 29+, a base-layer decoder is configured without profile and level keys. The
        // removal acts on adapterConfig.b, the object returned below.
        if (Build.VERSION.SDK_INT >= 29 && hybridFallback) {
            listOf("profile", "level").forEach { key ->
                if (codecFormat.containsKey(key)) {
                    codecFormat.removeKey(key)
                    profileRemoved = true
                }
            }
        }
        // Built after the removal, so the logged profile and level match what is configured.
        val detail = buildString {
            append("decoder=").append(c.a).append(" inputMime=").append(mime).append(" configuredMime=").append(codecFormat.getString("mime"))
            append(" profile=").append(if (codecFormat.containsKey("profile")) codecFormat.getInteger("profile") else "UNKNOWN")
            append(" level=").append(if (codecFormat.containsKey("level")) codecFormat.getInteger("level") else "UNKNOWN")
            append(" csdLengths=").append(format.q.map { it.size })
            append(" secureRequired=").append(secureRequired)
            append(" secure=").append(c.g)
            append(" tunneling=").append(J().b)
            append(" baseLayerFallback=").append(hybridFallback)
            append(" profileLevelRemoved=").append(profileRemoved)
        }
        diagnostics.logEvent("CONFIGURE", detail, false)
        return adapterConfig
    }

    @Throws(ExoPlaybackException::class)
    override fun g(position: Long, elapsedRealtime: Long) {
        val cf = currentFormat
        // Checked on every call because display support is read afresh each time. Only a selected
        // Dolby Vision decoder fails, with error code 4005.
        if (cf != null && currentDolbyVision && diagnostics.getDisplaySupport() == SupportLevel.UNSUPPORTED) {
            diagnostics.rejectFormat(cf, "OUTPUT_DOLBY_VISION_UNSUPPORTED")
            throw H(IllegalStateException("OUTPUT_DOLBY_VISION_UNSUPPORTED"), cf, false, OUTPUT_DOLBY_VISION_UNSUPPORTED_ERROR)
        }
        super.g(position, elapsedRealtime)
    }

    /**
     * Cleared so a later g cannot reject on a stale format.
     */
    override fun R() {
        currentFormat = null
        currentDolbyVision = false
        super.R()
    }

    private fun wrapSelector(selector: MediaCodecSelector, format: Format): MediaCodecSelector {
        val d = DolbyVisionMetadata.parse(format.n, format.k)
        // The display support lambda is evaluated at each use, not captured once.
        return if (d.isDolbyVision) DolbyVisionFallbackSelector(d, format, selector, { detail -> reportDetail(format, detail) }, { diagnostics.getDisplaySupport() }) else selector
    }

    companion object {
        private const val OUTPUT_DOLBY_VISION_UNSUPPORTED_ERROR = 4005
    }
}
