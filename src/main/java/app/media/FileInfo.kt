package app.media

/**
 * 文件信息。
 *
 * Only path and name are required; isPrimary defaults to false, the rest to null.
 */
data class FileInfo(
    val path: String,
    val name: String,
    val size: Long? = null,
    val modifiedTime: Long? = null,
    val isPrimary: Boolean = false,
    val versionKey: String? = null,
    val mediaSourceId: String? = null
)
