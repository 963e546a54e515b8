/*
 * Checks whether a decoder is unfit for a Dolby Vision stream, using the parsed metadata and the
 * decoder and display capabilities. The checks run in a fixed order, and the code of the first one
 * that fails is returned.
 */
package com.garretec.playback.media3.exoplayer

/**
 * Определяет причину, по которой декодер не подходит для потока Dolby Vision, или возвращает null.
 */
object SupportEvaluator {
    fun getUnsupportedReason(
        descriptor: DolbyVisionMetadata,
        candidateMime: String,
        formatSupport: SupportLevel,
        displaySupport: SupportLevel,
        secureRequired: Boolean,
        secureDecoder: Boolean,
        tunnelingRequired: Boolean,
        tunneling: Boolean
    ): String? {
        if(!descriptor.isDolbyVision) return null
        if(secureRequired && !secureDecoder) return "SECURE_DECODER_REQUIRED"
        if(tunnelingRequired && !tunneling) return "TUNNELING_DECODER_REQUIRED"
        // The secure and tunneling checks apply to every decoder of a Dolby Vision stream, and the
        // rest apply only to true Dolby Vision decoders. So a base-layer decoder such as HEVC
        // passes even when the display is UNSUPPORTED.
        if(candidateMime != "video/dolby-vision") return null
        if(descriptor.conflict != null) return descriptor.conflict
        if(displaySupport == SupportLevel.UNSUPPORTED) return "OUTPUT_DOLBY_VISION_UNSUPPORTED"
        // UNKNOWN format support never rejects here.
        if(formatSupport == SupportLevel.UNSUPPORTED) return "PROFILE_LEVEL_OR_SIZE_RATE_UNSUPPORTED"
        return null
    }
}
