package app.media

/**
 * 文件信息。
 */
data class FileInfo(
    val name: String,
    val path: String,
    val size: Long,
    val isPrimary: Boolean,
)
