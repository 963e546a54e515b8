/*
 * Turns a list of Emby media streams and an optional runtime into one MediaTechInfo. The first
 * video stream becomes the video block, and every audio and subtitle stream becomes a track.
 * techInfo calls dynamicRange once and uses its result to set hdr10PlusMetadata. dynamicRange
 * classifies HDR from text fields and falls back to colour metadata. No state is kept between
 * calls.
 */
package com.garretec.mobile.data.emby

import com.garretec.mobile.domain.mediabadge.MediaTechInfo

/**
 * Maps Emby MediaStream metadata to shared MediaTechInfo.
 */
object EmbyTechInfoMapper {

    fun techInfo(streams: List<EmbyMediaStream>?, runTimeTicks: Long? = null): MediaTechInfo? {
        if (streams.isNullOrEmpty()) return null

        // Type matching ignores case, and only the first video stream is used; any later video
        // streams are dropped.
        val videoStream = streams.firstOrNull { it.type.equals("Video", ignoreCase = true) }
        val audioStreams = streams.filter { it.type.equals("Audio", ignoreCase = true) }

        val video = videoStream?.let { stream ->
            val dr = dynamicRange(stream)
            // dynamicRange is computed once and reused, because hdr10PlusMetadata depends on it.
            MediaTechInfo.Video(
                codec = stream.codec?.lowercase(),
                profile = stream.profile,
                width = stream.width ?: 0,
                height = stream.height ?: 0,
                bitDepth = stream.bitDepth,
                frameRate = (stream.realFrameRate ?: stream.averageFrameRate)?.toDouble(),
                bitrate = stream.bitRate,
                colorPrimaries = stream.colorPrimaries,
                colorTransfer = stream.colorTransfer,
                colorMatrix = stream.colorSpace,
                dynamicRange = dr,
                dvProfile = stream.dvProfile,
                hdr10PlusMetadata = if (dr == MediaTechInfo.DynamicRange.Hdr10Plus) true else null,
            )
        }

        // The flags below match against profile, displayTitle and title lowercased and joined, so
        // any one field can set them; e.g. profile "TrueHD" with title "Atmos 7.1" gives "truehd
        // atmos 7.1", and isAtmos is true.
        val audioTracks = audioStreams.map { stream ->
            val signals = listOfNotNull(stream.profile, stream.displayTitle, stream.title)
                .joinToString(" ") { it.lowercase() }
            MediaTechInfo.AudioTrack(
                codec = stream.codec?.lowercase() ?: "",
                profile = stream.profile,
                channels = stream.channels ?: 0,
                channelLayout = stream.channelLayout,
                language = stream.language,
                title = stream.title ?: stream.displayTitle,
                bitrate = stream.bitRate,
                isDefault = stream.isDefault ?: false,
                isCommentary = signals.contains("commentary") || signals.contains("评论"),
                isAtmos = signals.contains("atmos"),
                isDTSX = signals.contains("dts:x") || signals.contains("dts-x") || signals.contains("dtsx"),
            )
        }

        val subtitleTracks = streams
            .filter { it.type.equals("Subtitle", ignoreCase = true) }
            .map { stream ->
                MediaTechInfo.SubtitleTrack(
                    codec = stream.codec?.lowercase() ?: "",
                    language = stream.language,
                    title = stream.title ?: stream.displayTitle,
                    isDefault = stream.isDefault ?: false,
                    isForced = stream.isForced ?: false,
                    isHearingImpaired = stream.isHearingImpaired ?: false,
                )
            }

        // Subtitles alone never keep the result alive: a list with only subtitle streams returns
        // null.
        if (video == null && audioTracks.isEmpty()) return null

        // Runtime ticks are 100-nanosecond units, so 10,000,000 ticks make one second; e.g.
        // 72,000,000,000 ticks gives 7200.0 seconds, while zero or negative ticks give null.
        return MediaTechInfo(
            durationSeconds = runTimeTicks?.let { ticks ->
                (ticks / 10_000_000.0).takeIf { it > 0 }
            },
            video = video,
            audioTracks = audioTracks,
            subtitleTracks = subtitleTracks,
            source = MediaTechInfo.Source.Server,
        )
    }

    fun dynamicRange(stream: EmbyMediaStream): MediaTechInfo.DynamicRange {
        // displayTitle is searched as well, so a label in the display name alone can decide the
        // range.
        val ranges = listOfNotNull(stream.videoRangeType, stream.extendedVideoType, stream.displayTitle)
            .joinToString(" ") { it.lowercase() }
        // Branch order matters: Dolby Vision wins over everything, and HDR10+ is tested before
        // HDR10 because "hdr10+" and "hdr10plus" also contain "hdr10".
        return when {
            ranges.contains("dovi") || ranges.contains("dolbyvision") || ranges.contains("dolby vision") ->
                MediaTechInfo.DynamicRange.DolbyVision
            ranges.contains("hdr10plus") || ranges.contains("hdr10+") ->
                MediaTechInfo.DynamicRange.Hdr10Plus
            ranges.contains("hdr10") -> MediaTechInfo.DynamicRange.Hdr10
            // When no text matches, colorTransfer decides (smpte2084 gives Hdr10, arib-std-b67
            // gives Hlg). Otherwise a videoRange of "hdr" gives Hdr, and anything else gives Sdr.
            ranges.contains("hlg") || ranges.contains("hyperloggamma") ->
                MediaTechInfo.DynamicRange.Hlg
            else -> when (stream.colorTransfer?.lowercase()) {
                "smpte2084" -> MediaTechInfo.DynamicRange.Hdr10
                "arib-std-b67" -> MediaTechInfo.DynamicRange.Hlg
                else -> when (stream.videoRange?.lowercase()) {
                    "hdr" -> MediaTechInfo.DynamicRange.Hdr
                    else -> MediaTechInfo.DynamicRange.Sdr
                }
            }
        }
    }
}
