/*
 * Decides whether a media item is a playable main video by checking its type, then its file name,
 * then its size.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.entity.MediaEntity

object VideoFilter {
    // 文件大小阈值为 100MB
    const val MIN_VIDEO_SIZE_BYTES = 100L * 1024L * 1024L

    @JvmStatic
    fun isPlayableVideo(fileSize: Long, localPath: String, mediaType: String?): Boolean {
        if (mediaType != "video" && mediaType != "movie" && mediaType != "tv") return false
        if (isSupplementaryPath(localPath)) return false
        // A size at or below zero counts as unknown and passes, while a 50 MB file fails.
        return fileSize <= 0L || fileSize >= MIN_VIDEO_SIZE_BYTES
    }

    @JvmStatic
    fun isPlayableEntity(media: MediaEntity): Boolean =
        isPlayableVideo(media.fileSize, media.localPath, media.mediaType)

    @JvmStatic
    fun isSupplementaryPath(path: String): Boolean {
        // Only the last path segment is matched, lowercased, so a folder named Extras does not
        // exclude the files inside it.
        val name = path.substringAfterLast('/', path).lowercase()
        return name.contains("sample") || name.contains("trailer") || name.contains("preview") ||
            name.contains("extras") || name.contains("预告") || name.contains("样片")
    }
}
