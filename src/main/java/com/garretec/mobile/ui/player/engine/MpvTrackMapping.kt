/*
 * Translates mpv codec names into Media3 MIME type strings for reported tracks. The lookup
 * lowercases the codec first, so "HEVC" and "hevc" both give VIDEO_H265. An unknown or null codec
 * falls back by track type: "video" or "audio" gets an "x-unknown" subtype under the matching base
 * type, and any other type, such as "sub", gets null.
 */
package com.garretec.mobile.ui.player.engine

import androidx.media3.common.MimeTypes

/** Maps mpv's track codec names to Media3 MIME types, for the Tracks that MpvPlayer reports. */
object MpvTrackMapping {
    /**
     * Keys must be lowercase, since the lookup lowercases its input before reading this map.
     */
    private val CODECS = mapOf(
        "h264" to MimeTypes.VIDEO_H264,
        "hevc" to MimeTypes.VIDEO_H265,
        "av1" to MimeTypes.VIDEO_AV1,
        "vp9" to MimeTypes.VIDEO_VP9,
        "vp8" to MimeTypes.VIDEO_VP8,
        "mpeg2video" to MimeTypes.VIDEO_MPEG2,
        "mpeg4" to MimeTypes.VIDEO_MP4V,
        "aac" to MimeTypes.AUDIO_AAC,
        "ac3" to MimeTypes.AUDIO_AC3,
        "eac3" to MimeTypes.AUDIO_E_AC3,
        "truehd" to MimeTypes.AUDIO_TRUEHD,
        "dts" to MimeTypes.AUDIO_DTS,
        "mp3" to MimeTypes.AUDIO_MPEG,
        "opus" to MimeTypes.AUDIO_OPUS,
        "vorbis" to MimeTypes.AUDIO_VORBIS,
        "flac" to MimeTypes.AUDIO_FLAC,
        "subrip" to MimeTypes.APPLICATION_SUBRIP,
        "ass" to MimeTypes.TEXT_SSA,
        "webvtt" to MimeTypes.TEXT_VTT,
        "mov_text" to MimeTypes.APPLICATION_TX3G,
        "hdmv_pgs_subtitle" to MimeTypes.APPLICATION_PGS,
        "dvd_subtitle" to MimeTypes.APPLICATION_VOBSUB,
        "dvb_subtitle" to MimeTypes.APPLICATION_DVBSUBS,
    )

    /** The MIME type of [codec]; an unknown codec gives a generic type of the track's [type] ("video", "audio", "sub"). */
    fun mpvCodecMimeType(codec: String?, type: String): String? =
        CODECS[codec?.lowercase()] ?: when (type) {
            "video" -> MimeTypes.BASE_TYPE_VIDEO + "/x-unknown"
            "audio" -> MimeTypes.BASE_TYPE_AUDIO + "/x-unknown"
            else -> null
        }
}
