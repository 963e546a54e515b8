/*
 * Describes one file or folder on a cloud drive and tells, by its extension, whether it is a
 * playable video.
 */
package com.garretec.tv.data.cloud

data class CloudDriveFile(
    val provider: CloudDriveType,
    val fileId: String,
    val parentId: String?,
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long,
    val lastModified: Long,
    val thumbnailUrl: String? = null,
    val playMeta: Map<String, String> = emptyMap()
) {
    fun isVideoFile(): Boolean {
        if (isDirectory) return false
        // "Movie.MKV" gives "mkv" and matches, while a name with no dot gives an empty extension,
        // which matches nothing.
        val ext = name.substringAfterLast('.', "").lowercase()
        return VIDEO_EXTENSIONS.contains(ext)
    }

    companion object {
        val VIDEO_EXTENSIONS = setOf(
            "mp4", "mkv", "avi", "mov", "flv", "wmv", "m4v", "webm",
            "mpg", "mpeg", "ts", "m2ts", "rmvb", "rm"
        )
    }
}
