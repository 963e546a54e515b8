/*
 * Turns Emby items and locally indexed media entities into MediaVersion entries. emby yields one
 * version per usable Emby media source and reads resolution, range and audio traits from stream
 * metadata to fill the badges, facts and tech info. local copies the badges already stored on the
 * entity. Each version carries a PlaybackTarget for starting it and a versionKey built from the
 * same identifiers.
 */
package com.garretec.mobile.domain.detail.version

import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.data.emby.EmbyMediaSource
import com.garretec.mobile.data.emby.EmbyTechInfoMapper
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.util.MediaTitleResolver

object MediaVersionMapper {
    /**
     * Returns an empty list when the item id is blank; needsLogin attaches the NEEDS_RELOGIN
     * notice to every version produced.
     */
    fun emby(item: EmbyItem, source: MediaSourceEntity, needsLogin: Boolean = false): List<MediaVersion> {
        val embyId = item.id?.takeIf { it.isNotBlank() } ?: return emptyList()
        // An item without media sources is treated as one default source, so it still yields a
        // primary version built from the item's own streams and name.
        val mediaSources = item.mediaSources.orEmpty().ifEmpty { listOf(EmbyMediaSource()) }
        // Index 0 is kept even without an id because its key leaves out the media-source id; later
        // sources without one are skipped.
        return mediaSources.mapIndexedNotNull { index, mediaSource ->
            if (index > 0 && mediaSource.id.isNullOrBlank()) return@mapIndexedNotNull null

            // Only the primary version (index 0) falls back to the item's own streams;
            // secondary versions without streams of their own get none.
            val mediaStreams = mediaSource.mediaStreams?.takeIf { it.isNotEmpty() }
                ?: if (index == 0) item.mediaStreams else null
            // Only the first video stream counts, and the type match ignores case.
            val video = mediaStreams?.firstOrNull { it.type.equals("Video", ignoreCase = true) }
            val audios = mediaStreams?.filter { it.type.equals("Audio", ignoreCase = true) }.orEmpty()
            val width = video?.width ?: 0
            val height = video?.height ?: 0
            // Backslashes become slashes so a path like D:\Movies\a.mkv yields the file name a.mkv
            // below; without a path the item name is used.
            val rawPath = mediaSource.path?.replace('\\', '/').orEmpty()
            // The primary version passes null, so its key depends only on the source and item ids;
            // later versions add their own media-source id.
            val playbackId = EmbyMediaIdParser.build(source.id, embyId, if (index == 0) null else mediaSource.id)
            // Durations convert 100-nanosecond ticks to milliseconds, preferring the source's
            // runtime over the item's; for example, 72,000,000,000 ticks become 7,200,000 ms.
            MediaVersion(
                versionKey = playbackId,
                origin = MediaVersion.Origin.EMBY,
                sourceId = source.id,
                sourceDisplayName = "Emby · ${source.name}",
                playbackTarget = PlaybackTarget.Emby(source.id, embyId, mediaSource.id),
                variantLabel = mediaSource.name,
                fileName = rawPath.substringAfterLast('/').ifBlank { item.name.orEmpty() },
                filePath = rawPath,
                fileSize = mediaSource.size,
                durationMs = mediaSource.runTimeTicks?.let { it / 10_000 } ?: item.runTimeTicks?.let { it / 10_000 },
                container = mediaSource.container,
                videoBadge = when {
                    // Either dimension qualifies, so a 3840×1600 frame lands in the first tier and
                    // a 1440×1080 frame in the second.
                    width >= 3840 || height >= 2160 -> ""
                    width >= 1920 || height >= 1080 -> ""
                    width >= 1280 || height >= 720 -> ""
                    else -> null
                },
                hdrBadge = when {
                    // Dolby Vision is looked for in the range type first, then in the plain range.
                    video?.videoRangeType?.contains("DolbyVision", ignoreCase = true) == true -> "Dolby Vision"
                    video?.videoRange?.contains("DolbyVision", ignoreCase = true) == true -> "Dolby Vision"
                    video?.videoRangeType?.contains("", ignoreCase = true) == true -> ""
                    video?.videoRangeType?.contains("", ignoreCase = true) == true -> ""
                    video?.videoRange?.contains("", ignoreCase = true) == true -> ""
                    else -> null
                },
                // Checked across all audio streams in order of priority; channel count of the first
                // audio stream is the last resort.
                audioBadge = when {
                    // Atmos may come from any audio stream's title or layout; in the channel
                    // fallback, 6 channels give 5.1, 8 give 7.1 and fewer than 6 give Stereo.
                    audios.any { stream ->
                        stream.displayTitle?.contains("Atmos", ignoreCase = true) == true ||
                            stream.channelLayout?.contains("Atmos", ignoreCase = true) == true
                    } -> "Atmos"
                    audios.any { stream ->
                        stream.codec?.contains("", ignoreCase = true) == true &&
                            stream.displayTitle?.contains("", ignoreCase = true) == true
                    } -> ""
                    audios.any { it.codec?.contains("", ignoreCase = true) == true } -> ""
                    audios.any { it.codec?.contains("truehd", ignoreCase = true) == true } -> "TrueHD"
                    else -> audios.firstOrNull()?.channels?.let { c ->
                        if (c >= 6) "${c - 1}.1" else "Stereo"
                    }
                },
                videoCodec = video?.codec,
                audioCodec = audios.firstOrNull()?.codec,
                sourceType = "EMBY",
                notice = if (needsLogin) MediaVersion.Notice.NEEDS_RELOGIN else null,
                videoFacts = video?.let {
                    // The frame rate prefers the real rate and falls back to the average.
                    VideoFacts(
                        width = it.width,
                        height = it.height,
                        videoRange = it.videoRange,
                        videoRangeType = it.videoRangeType,
                        colorTransfer = it.colorTransfer,
                        frameRate = it.realFrameRate ?: it.averageFrameRate,
                        extendedVideoSubType = it.extendedVideoSubType,
                        dvProfile = it.dvProfile,
                    )
                },
                techInfo = EmbyTechInfoMapper.techInfo(mediaStreams, mediaSource.runTimeTicks ?: item.runTimeTicks),
            )
        }
    }

    /**
     * Builds one version from stored metadata; a null source marks it SOURCE_DISABLED, and the
     * display name then falls back to the source id.
     */
    fun local(media: MediaEntity, source: MediaSourceEntity?): MediaVersion {
        // The container comes from this name's extension, so movie.mkv gives mkv and a name
        // without a dot gives null.
        val filename = MediaTitleResolver.getTitleFromRemoteUrl(media)
            ?: MediaTitleResolver.getDisplayTitle(media)
        val sourceType = media.sourceType.name
        // A non-positive file size becomes null, and runtime minutes become milliseconds, so 90
        // minutes give 5,400,000 ms.
        return MediaVersion(
            versionKey = localVersionKey(media.localPath, media.sourceId),
            origin = MediaVersion.Origin.LOCAL,
            sourceId = media.sourceId,
            sourceDisplayName = listOf(sourceType, source?.name ?: media.sourceId).joinToString(""),
            playbackTarget = PlaybackTarget.Local(media.localPath, media.sourceId),
            fileName = filename,
            filePath = media.localPath,
            fileSize = media.fileSize.takeIf { it > 0 },
            durationMs = media.runtimeMinutes?.toLong()?.times(60_000),
            container = filename.substringAfterLast('.', "").ifBlank { null },
            videoBadge = media.videoIdentity,
            hdrBadge = media.hdrIdentity,
            audioBadge = media.audioIdentity,
            sourceType = media.sourceType.name,
            notice = if (source == null) MediaVersion.Notice.SOURCE_DISABLED else null,
            fileModifiedAt = media.remoteLastModified,
        )
    }
}
