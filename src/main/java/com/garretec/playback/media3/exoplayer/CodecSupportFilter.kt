/*
 * Narrows the decoders that a delegate MediaCodecSelector lists for one mime type to those for
 * which SupportEvaluator returns no unsupported reason. Each candidate first gets a SupportLevel
 * from isFormatSupported plus the Dolby Vision metadata and the format's size and frame rate. That
 * level is weighed with the support level from supportContext and the secure and tunneling flags.
 * Every candidate, accepted or not, writes one line to logSink, and a failed delegate query is
 * logged and then rethrown.
 */
package com.garretec.playback.media3.exoplayer

import android.media.MediaCodecInfo.CodecProfileLevel
import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

/**
 * Codec Support Filter
 */
@OptIn(UnstableApi::class)
public object CodecSupportFilter {

    /**
     * Filter Decoders
     * @param delegate MediaCodecSelector
     * @param requiresSecureDecoder requires secure decoder
     * @param requiresTunnelingDecoder requires tunneling decoder
     * @param logSink TrackFormatMapper
     * @param codecDescriptor CodecDescriptor
     * @param supportContext supplies the current support level
     * @param format Format
     * @param mimeType mime type
     * @return list of accepted decoders
     */
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    public fun filterDecoders(
        delegate: MediaCodecSelector,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean,
        logSink: TrackFormatMapper,
        codecDescriptor: DolbyVisionMetadata,
        supportContext: () -> SupportLevel,
        format: Format,
        mimeType: String,
    ): List<MediaCodecInfo> {
        val decoders = try {
            delegate.getDecoderInfos(
                mimeType,
                requiresSecureDecoder,
                requiresTunnelingDecoder
            )
        } catch (e: Exception) {
            // A failed query is logged with its exception class and rethrown unchanged, so callers
            // still see the original exception and no filtering takes place.
            logSink(
                "requestedMime=$mimeType support=UNKNOWN reason=QUERY_FAILED exception=${e::class.java.simpleName}",
            )
            throw e
        }

        // The filter keeps the delegate's order, and an empty delegate list yields an empty result
        // with no per-decoder log lines.
        return decoders.filter { decoder ->

            val formatSupport = runCatching {
                // An exception from isFormatSupported becomes UNKNOWN instead of propagating,
                // which leaves the verdict to getUnsupportedReason.
                decoder.isFormatSupported(format)
            }.fold(
                onSuccess = { supported ->
                    if (supported) {
                        // Even a supported format counts as SUPPORTED only when the profile is 0
                        // to 10, a level is present, width and height are positive, and the frame
                        // rate is not zero or below. For example, profile 8 at 1920x1080 with a
                        // frame rate of 0 gives UNKNOWN.
                        if (
                            codecDescriptor.profile in 0..10 &&
                            codecDescriptor.level != null &&
                            format.width > 0 &&
                            format.height > 0 &&
                            !(format.frameRate <= 0f)
                        ) {
                            SupportLevel.SUPPORTED
                        } else {
                            SupportLevel.UNKNOWN
                        }
                    } else {
                        SupportLevel.UNSUPPORTED
                    }
                },
                onFailure = {
                    SupportLevel.UNKNOWN
                },
            )

            // supportContext is invoked once per decoder, so candidates in the same call can see
            // different support levels if that value changes.
            val unsupportedReason =
                SupportEvaluator.getUnsupportedReason(
                    descriptor = codecDescriptor,
                    candidateMime = decoder.mimeType,
                    formatSupport = formatSupport,
                    displaySupport = supportContext(),
                    secureRequired = requiresSecureDecoder,
                    secureDecoder = decoder.secure,
                    tunnelingRequired = requiresTunnelingDecoder,
                    tunneling = decoder.tunneling,
                )

            // This label only feeds the log: the Dolby Vision mime is marked native and every
            // other mime is marked as a base-layer fallback.
            val candidateKind = if (
                decoder.mimeType == "video/dolby-vision"
            ) {
                "NATIVE_CANDIDATE"
            } else {
                "BASE_LAYER_FALLBACK"
            }

            // A decoder without capabilities logs an empty list instead of failing, and the
            // entries appear as comma-separated profile/level pairs.
            val profileLevels =
                (decoder.capabilities
                    ?.profileLevels ?: emptyArray<CodecProfileLevel>())
                    .joinToString { profileLevel ->
                        "${profileLevel.profile}/${profileLevel.level}"
                    }

            // A null reason is the only test for acceptance, so formatSupport matters only through
            // the evaluator.
            val accepted = unsupportedReason == null

            // The reason field shows the rejection reason, or the candidate kind when the decoder
            // is accepted.
            logSink(
                "decoder=${decoder.name}" +
                    " mime=${decoder.mimeType}" +
                    " codecMime=${decoder.codecMimeType}" +
                    " profiles=$profileLevels" +
                    " hw=${decoder.hardwareAccelerated}" +
                    " secureRequired=$requiresSecureDecoder secure=${decoder.secure}" +
                    " tunnelingRequired=$requiresTunnelingDecoder tunneling=${decoder.tunneling}" +
                    " formatSupport=$formatSupport" +
                    " accepted=$accepted" +
                    " reason=${unsupportedReason ?: candidateKind}",
            )

            accepted
        }
    }

}
