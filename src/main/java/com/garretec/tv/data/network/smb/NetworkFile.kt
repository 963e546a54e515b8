package com.garretec.tv.data.network.smb

import com.garretec.tv.data.cloud.CloudDriveFile

/**
 * One entry of an SMB folder listing; path is absolute inside the share ("/Movies/a.mkv").
 */
data class NetworkFile(
    val name: String,
    val path: String,
    val size: Long,
    val lastModified: Long,
    val isDirectory: Boolean,
) {
    /**
     * The text after the last dot is lowercased before the lookup; a name without a dot yields an
     * empty extension, and folders never count.
     */
    fun isVideoFile(): Boolean =
        !isDirectory && name.substringAfterLast('.', "").lowercase() in CloudDriveFile.VIDEO_EXTENSIONS

    /** The media key of this file: smb://host:port/share/path?sourceId=id, as played and stored. */
    fun toCanonicalPath(config: SmbConfig, sourceId: String): String =
        config.toBaseUri() + "/" + path.trimStart('/') + "?sourceId=" + sourceId

    /** The key of the folder that holds this file, in the same form. */
    fun toParentPath(config: SmbConfig, sourceId: String): String =
        copy(path = path.substringBeforeLast('/', "")).toCanonicalPath(config, sourceId)
}
