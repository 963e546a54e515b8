package com.garretec.playback.media3.exoplayer

import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

/**
 * DolbyVision Fallback Selector
 */
public class DolbyVisionFallbackSelector(
    public val codecDescriptor: DolbyVisionMetadata,
    public val format: Format,
    public val delegate: MediaCodecSelector,
    public val logSink: TrackFormatMapper,
    public val supportContext: () -> SupportLevel,
) : MediaCodecSelector {

    /**
     * Get Decoder Info
     * @param mime mime type
     * @param requiresSecureDecoder requires secure decoder
     * @param requiresTunnelingDecoder requires tunneling decoder
     * @return list of decoder infos
     */
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    public override fun getDecoderInfos(
        mime: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean,
    ): List<MediaCodecInfo> {
        // Native decoders for the requested mime are queried first, so they always lead the
        // returned list.
        val nativeDecoders = CodecSupportFilter.filterDecoders(
            delegate = delegate,
            requiresSecureDecoder = requiresSecureDecoder,
            requiresTunnelingDecoder = requiresTunnelingDecoder,
            logSink = logSink,
            codecDescriptor = codecDescriptor,
            supportContext = supportContext,
            format = format,
            mimeType = mime
        )
        
        // Only Dolby Vision gets a base-layer fallback; every other mime returns just the filtered
        // native decoders.
        if (mime != "video/dolby-vision") return nativeDecoders
        
        // Fall back to the base layer codec only when MediaCodecUtil yields nothing for the format
        val needsBaseLayerFallback = codecDescriptor.conflict == null 
                && runCatching { MediaCodecUtil.getCodecProfileAndLevel(format) }.let { 
            // A thrown exception counts the same as a null result rather than propagating; a
            // non-null conflict disables the fallback entirely.
            it.isFailure || it.getOrNull() == null 
        }
        val fallbackMime = if (needsBaseLayerFallback) {
            // Base codecs other than HEVC, AVC and AV1 map to null and get no fallback.
            when (codecDescriptor.baseCodec) {
                "HEVC" -> "video/hevc"
                "AVC" -> "video/avc"
                "AV1" -> "video/av01"
                else -> null
            }
        } else null
        
        // Without a base layer mime type the native decoders are returned as they are
        if (fallbackMime == null) return nativeDecoders
        
        // distinct() drops any decoder returned by both queries, keeping native entries ahead of
        // base-layer ones.
        return (nativeDecoders + CodecSupportFilter.filterDecoders(
            delegate = delegate,
            requiresSecureDecoder = requiresSecureDecoder,
            requiresTunnelingDecoder = requiresTunnelingDecoder,
            logSink = logSink,
            codecDescriptor = codecDescriptor,
            supportContext = supportContext,
            format = format,
            mimeType = fallbackMime,
        )).distinct()
    }

}
