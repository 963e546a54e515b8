/*
 * Turns the Media3 track formats of a probed stream into a MediaTechInfo summary. mapGroups
 * flattens a TrackGroupArray into one list and passes it to mapFormats. mapFormats keeps the first
 * video format, maps every audio format and every subtitle-like format, and returns null when
 * there is neither video nor audio. buildVideo supplies the video details, audioCodec supplies
 * codec names, and normalizeLanguage cleans language codes. The object holds no state beyond its
 * constant list of prefixes.
 */
package com.garretec.mobile.data.mediaprobe

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.source.TrackGroupArray
import com.garretec.mobile.domain.mediabadge.MediaTechInfo

/**
 * Mapping pur des `androidx.media3.common.Format` → [MediaTechInfo]. Le mapper agrège : premier
 * flux vidéo, toutes les pistes audio/sous-titres.
 */
@UnstableApi
internal object MediaTechMapper {

    /** Préfixes `CODECS` correspondant à une piste Dolby-Vision. */
    private val DV_PREFIXES = listOf("dvhe.", "dvh1.", "dav1.")

    /**
     * Rassemble les DTOs (aplatis sur [formats]) en [MediaTechInfo], ou `null` sans flux vidéo ni
     * piste audio. Le premier flux vidéo est retenu et les colonnes audio/sous-titres restent
     * groupées par type.
     */
    fun mapFormats(formats: List<Format>, source: MediaTechInfo.Source): MediaTechInfo? {
        // Only the first video format in list order is used, and any later video tracks are
        // ignored.
        val videoFormat = formats.firstOrNull { MimeTypes.isVideo(it.sampleMimeType) }

        val audioTracks = formats
            .filter { MimeTypes.isAudio(it.sampleMimeType) }
            .map { f ->
                val codec = audioCodec(f.sampleMimeType)
                // Unknown or non-positive channel counts become 0. Bitrate prefers averageBitrate,
                // then bitrate, and is otherwise null; for example, averageBitrate -1 and bitrate
                // 640000 gives 640000.
                MediaTechInfo.AudioTrack(
                    codec = codec.first,
                    profile = codec.second,
                    channels = f.channelCount.takeIf { it > 0 } ?: 0,
                    language = normalizeLanguage(f.language),
                    title = f.label,
                    bitrate = f.averageBitrate.takeIf { it > 0 }?.toLong()
                        ?: f.bitrate.takeIf { it > 0 }?.toLong(),
                    isDefault = (f.selectionFlags and C.SELECTION_FLAG_DEFAULT) != 0,
                    isCommentary = (f.roleFlags and C.ROLE_FLAG_COMMENTARY) != 0,
                )
            }

        val subtitleTracks = formats
            .filter { f ->
                val mime = f.sampleMimeType
                // Text MIME types, plus the listed subtitle formats, count as subtitles. The codec
                // name is the lowercased part after the last slash, so "text/vtt" gives "vtt", and
                // a null MIME type gives "".
                MimeTypes.isText(mime) ||
                    mime == MimeTypes.APPLICATION_SUBRIP ||
                    mime == MimeTypes.TEXT_SSA ||
                    mime == MimeTypes.APPLICATION_PGS ||
                    mime == MimeTypes.APPLICATION_VOBSUB ||
                    mime == MimeTypes.APPLICATION_MEDIA3_CUES
            }
            .map { f ->
                MediaTechInfo.SubtitleTrack(
                    codec = f.sampleMimeType.orEmpty().substringAfterLast('/').lowercase(),
                    language = normalizeLanguage(f.language),
                    title = f.label,
                    isDefault = (f.selectionFlags and C.SELECTION_FLAG_DEFAULT) != 0,
                    isForced = (f.selectionFlags and C.SELECTION_FLAG_FORCED) != 0,
                    isHearingImpaired = (f.roleFlags and C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND) != 0,
                )
            }

        // Subtitle tracks alone do not produce a result.
        if (videoFormat == null && audioTracks.isEmpty()) return null

        return MediaTechInfo(
            video = videoFormat?.let { buildVideo(it) },
            audioTracks = audioTracks,
            subtitleTracks = subtitleTracks,
            source = source,
        )
    }

    /**
     * Aplatit les `Format` de [groups], puis délègue à [mapFormats].
     */
    fun mapGroups(
        groups: TrackGroupArray,
        source: MediaTechInfo.Source,
    ): MediaTechInfo? {
        // Formats are added group by group and then track by track, so "first video" in mapFormats
        // means first in this order.
        val all = buildList {
            for (i in 0 until groups.length) {
                groups[i].let { tg ->
                    for (j in 0 until tg.length) add(tg.getFormat(j))
                }
            }
        }
        return mapFormats(all, source)
    }

    private fun buildVideo(f: Format): MediaTechInfo.Video {
        val codecsLower = f.codecs?.lowercase()
        // A prefix followed by a non-numeric profile field leaves dvProfile null, but the track is
        // still flagged as Dolby Vision through dvPrefix.
        val dvPrefix = codecsLower?.let { c -> DV_PREFIXES.firstOrNull { c.startsWith(it) } }
        val dvProfile = if (codecsLower != null && dvPrefix != null) {
            // « dvh1.08.06 » → 8
            codecsLower.removePrefix(dvPrefix).substringBefore('.').toIntOrNull()
        } else {
            null
        }
        val colorInfo = f.colorInfo
        // Dolby Vision is detected from either the CODECS prefix or the sample MIME type. A
        // non-null dvProfile already implies a non-null dvPrefix.
        val isDolbyVision = dvProfile != null ||
            f.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION ||
            dvPrefix != null

        // Branch order matters: Dolby Vision wins over the transfer function, so a Dolby Vision
        // track with ST2084 transfer reports DolbyVision, not Hdr10. The result is null when
        // colour info is missing or the transfer is not listed.
        val dynamicRange = when {
            isDolbyVision -> MediaTechInfo.DynamicRange.DolbyVision
            colorInfo?.colorTransfer == C.COLOR_TRANSFER_ST2084 -> MediaTechInfo.DynamicRange.Hdr10
            colorInfo?.colorTransfer == C.COLOR_TRANSFER_HLG -> MediaTechInfo.DynamicRange.Hlg
            colorInfo?.colorTransfer == C.COLOR_TRANSFER_SDR ||
                colorInfo?.colorTransfer == C.COLOR_TRANSFER_GAMMA_2_2 ->
                MediaTechInfo.DynamicRange.Sdr
            else -> null
        }

        // For the Dolby Vision MIME type, the base codec comes from the CODECS prefix. An
        // unrecognised prefix or any unlisted MIME type gives a null codec.
        val rawCodec = when (f.sampleMimeType) {
            MimeTypes.VIDEO_DOLBY_VISION -> when {
                codecsLower == null -> null
                codecsLower.startsWith("dvhe.") || codecsLower.startsWith("dvh1.") -> "hevc"
                codecsLower.startsWith("dav1.") -> "av1"
                else -> null
            }
            MimeTypes.VIDEO_H265 -> "hevc"
            MimeTypes.VIDEO_H264 -> "h264"
            MimeTypes.VIDEO_AV1 -> "av1"
            MimeTypes.VIDEO_VP9 -> "vp9"
            MimeTypes.VIDEO_MPEG2 -> "mpeg2video"
            else -> null
        }

        // A width or height of 0 means unknown. bitDepth, frameRate and bitrate become null when
        // unknown or non-positive, and colorTransfer is a string only for PQ and HLG.
        return MediaTechInfo.Video(
            codec = rawCodec,
            width = f.width.takeIf { it > 0 } ?: 0,
            height = f.height.takeIf { it > 0 } ?: 0,
            bitDepth = colorInfo?.lumaBitdepth?.takeIf { it != Format.NO_VALUE && it > 0 },
            frameRate = f.frameRate.takeIf { it > 0f }?.toDouble(),
            bitrate = f.averageBitrate.takeIf { it > 0 }?.toLong()
                ?: f.bitrate.takeIf { it > 0 }?.toLong(),
            dynamicRange = dynamicRange,
            dvProfile = dvProfile,
            colorTransfer = when (colorInfo?.colorTransfer) {
                C.COLOR_TRANSFER_ST2084 -> "smpte2084"
                C.COLOR_TRANSFER_HLG -> "arib-std-b67"
                else -> null
            },
        )
    }

    /** Retourne (codec, profile) à partir d'un MIME échantillon Media3. */
    private fun audioCodec(mime: String?): Pair<String, String?> = when (mime) {
        // A null or unknown MIME type gives an empty codec name. Only DTS-HD carries a profile,
        // and the other DTS variants all collapse to plain "dts".
        MimeTypes.AUDIO_AAC -> "aac" to null
        MimeTypes.AUDIO_AC3 -> "ac3" to null
        MimeTypes.AUDIO_E_AC3, MimeTypes.AUDIO_E_AC3_JOC -> "eac3" to null
        MimeTypes.AUDIO_DTS -> "dts" to null
        MimeTypes.AUDIO_DTS_EXPRESS -> "dts" to null
        MimeTypes.AUDIO_DTS_HD -> "dts" to "DTS-HD"
        MimeTypes.AUDIO_DTS_X -> "dts" to null
        MimeTypes.AUDIO_MPEG -> "mp3" to null
        MimeTypes.AUDIO_TRUEHD -> "truehd" to null
        MimeTypes.AUDIO_FLAC -> "flac" to null
        MimeTypes.AUDIO_VORBIS -> "vorbis" to null
        MimeTypes.AUDIO_OPUS -> "opus" to null
        MimeTypes.AUDIO_RAW -> "pcm" to null
        MimeTypes.AUDIO_AC4 -> "ac4" to null
        MimeTypes.AUDIO_ALAC -> "alac" to null
        else -> "" to null
    }

    /**
     * Whitespace is trimmed, and empty values or "und" in any case become null; for example, " und
     * " gives null and " eng " gives "eng".
     */
    private fun normalizeLanguage(raw: String?): String? =
        raw?.trim()?.takeIf { it.isNotEmpty() && !it.equals("und", ignoreCase = true) }
}
