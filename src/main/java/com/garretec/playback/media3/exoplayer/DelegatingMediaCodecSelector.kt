/*
 * Wraps another MediaCodecSelector and forwards every decoder query to it with the secure flag
 * forced to true, so only the MIME type and the tunneling flag come from the caller.
 */
package com.garretec.playback.media3.exoplayer

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

// Always asks the wrapped selector for secure decoders
class DelegatingMediaCodecSelector(val delegate: MediaCodecSelector) : MediaCodecSelector {
    /**
     * The caller's requiresSecureDecoder value is ignored. A DecoderQueryException from the
     * delegate reaches the caller unchanged.
     */
    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos(mime: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<MediaCodecInfo> =
        delegate.getDecoderInfos(mime, true, requiresTunnelingDecoder)
}
