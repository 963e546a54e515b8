/*
 * Holds technical metadata for one media item: an optional duration, an optional primary video
 * stream, lists of audio and subtitle tracks, and an optional origin tag, all as immutable data
 * classes with two enums backed by strings. Its only behavior is the computed logDescription. That
 * property rebuilds a one-line summary from the current values on every read: a bracketed video
 * part, a comma-joined audio part and a subtitle count. Nothing is cached, so reads need no
 * particular order.
 */
package com.garretec.mobile.domain.mediabadge

import java.util.Locale

/**
 * Technical metadata describing a media item's video stream, audio tracks,
 * and subtitle tracks.
 */
data class MediaTechInfo(
    /** Total duration of the source media, in seconds. `null` when unknown. */
    val durationSeconds: Double? = null,
    /** Primary video stream metadata. `null` when there is no video stream. */
    val video: Video?,
    /** Audio tracks present in the source/stream variant. */
    val audioTracks: List<AudioTrack> = emptyList(),
    /** Subtitle tracks present in the source/stream variant. */
    val subtitleTracks: List<SubtitleTrack> = emptyList(),
    /** Where this info was derived from. */
    val source: Source? = null,
) {
    /** Where this metadata originated. */
    enum class Source(val rawValue: String) {
        /**
         * Each rawValue is the lowercase token printed after source= in logDescription, so
         * renaming one changes the log output.
         */
        Server("server"),
        Probe("probe"),
        Playback("playback"),
        Filename("filename"),
    }

    /** Dynamic-range classification of the video stream. */
    enum class DynamicRange(val rawValue: String) {
        /**
         * rawValue is the token printed in the video summary; Hdr10Plus and DolbyVision use
         * camel-case tokens, unlike the others.
         */
        Sdr("sdr"),
        Hdr10("hdr10"),
        Hdr10Plus("hdr10Plus"),
        Hlg("hlg"),
        DolbyVision("dolbyVision"),
        Hdr("hdr"),
    }

    /** Primary video stream. */
    data class Video(
        val codec: String?,
        val profile: String? = null,
        val width: Int,
        val height: Int,
        val bitDepth: Int? = null,
        val frameRate: Double? = null,
        val bitrate: Long? = null,
        val pixelFormat: String? = null,
        val colorPrimaries: String? = null,
        val colorTransfer: String? = null,
        val colorMatrix: String? = null,
        val dynamicRange: DynamicRange?,
        val dvProfile: Int? = null,
        val hdr10PlusMetadata: Boolean? = null,
        val hdrVividMetadata: Boolean? = null,
        val dvBlCompatibilityId: Int? = null,
    )

    /** Audio track descriptor. */
    data class AudioTrack(
        val codec: String,
        val profile: String? = null,
        val channels: Int = 0,
        val channelLayout: String? = null,
        val language: String? = null,
        val title: String? = null,
        val bitrate: Long? = null,
        val isDefault: Boolean = false,
        val isCommentary: Boolean = false,
        val isAtmos: Boolean = false,
        val isDTSX: Boolean = false,
    )

    /** Subtitle track descriptor. */
    data class SubtitleTrack(
        val codec: String,
        val language: String? = null,
        val title: String? = null,
        val isDefault: Boolean = false,
        val isForced: Boolean = false,
        val isHearingImpaired: Boolean = false,
    )

    /** One-line summary of this metadata, e.g. for log messages. */
    val logDescription: String
        get() {
            // A missing video collapses this part to no-video. Otherwise null fields print as nil,
            // ?bit, unknown or unchecked, so every field keeps its place in the line.
            val videoDescription =
                video?.let { v ->
                    buildString {
                        append(v.codec ?: "nil")
                        append(" ")
                        append(v.width)
                        append("x")
                        append(v.height)
                        append(" ")
                        append(v.bitDepth?.let { "${it}bit" } ?: "?bit")
                        append(" ")
                        append(v.dynamicRange?.rawValue ?: "unknown")
                        // The Dolby Vision profile and compatibility id appear only when set, each
                        // with its own leading space; dvProfile 8 with id 1 gives " P8 compat=1".
                        append(v.dvProfile?.let { " P$it" } ?: "")
                        append(v.dvBlCompatibilityId?.let { " compat=$it" } ?: "")
                        append(" fps=")
                        // Locale.ROOT keeps a dot as the decimal separator whatever the device
                        // locale; 23.976023 prints as 23.976.
                        append(v.frameRate?.let { String.format(Locale.ROOT, "%.3f", it) } ?: "nil")
                        append(" trc=")
                        append(v.colorTransfer ?: "nil")
                        append(" hdr10+=")
                        // A null flag prints as unchecked, which keeps it apart from an explicit
                        // false.
                        append(v.hdr10PlusMetadata?.toString() ?: "unchecked")
                        append(" vivid=")
                        append(v.hdrVividMetadata?.toString() ?: "unchecked")
                    }
                } ?: "no-video"
            // Tracks are joined by commas with no spaces, and an empty list gives audio=[]. For
            // example, codec eac3 with no profile, 6 channels and Atmos set gives
            // eac3/-/6ch/atmos.
            val audioDescription =
                audioTracks.joinToString(",") { track ->
                    buildString {
                        append(track.codec)
                        append("/")
                        append(track.profile ?: "-")
                        append("/")
                        // channels defaults to 0, so a track with an unknown count prints 0ch.
                        append(track.channels)
                        append("ch")
                        // Atmos and DTS:X are checked on their own, so a track with both flags set
                        // prints /atmos/dtsx.
                        if (track.isAtmos) append("/atmos")
                        if (track.isDTSX) append("/dtsx")
                    }
                }
            return buildString {
                append("source=")
                append(source?.rawValue ?: "nil")
                append(" video=[")
                append(videoDescription)
                append("] audio=[")
                append(audioDescription)
                // Subtitles are reported only as a count, with no per-track details.
                append("] subs=")
                append(subtitleTracks.size)
            }
        }
}
