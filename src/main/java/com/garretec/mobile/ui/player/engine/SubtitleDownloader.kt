package com.garretec.mobile.ui.player.engine

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import app.playback.datasource.CompositeDataSourceFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downloads remote subtitle streams to local cache files.
 */
object SubtitleDownloader {
    private const val MAX_BYTES = 20L * 1024 * 1024

    /**
     * Downloads all bytes from [uri] into a deterministic cache file.
     * Reads until EOF, up to [MAX_BYTES]; an existing non-empty file is reused.
     */
    fun downloadSubtitle(
        dataSourceFactory: DataSource.Factory,
        uri: Uri,
        name: String,
        cacheDir: File,
    ): File {
        // Masked to unsigned 32 bits so the directory name is never negative, e.g. hash -1 becomes
        // 4294967295.
        val keyHash = (uri.toString().hashCode().toLong() and 0xffffffffL)
        val dir = File(cacheDir, "subtitle_remote/$keyHash")
        dir.mkdirs()
        // Path separators become underscores, keeping the file directly inside dir.
        val fileName = name.replace('/', '_').replace('\\', '_').ifBlank { "subtitle.srt" }
        val dest = File(dir, fileName)
        // An empty file is downloaded again.
        if (dest.isFile && dest.length() > 0L) return dest

        val temp = File(dir, "$fileName.part")
        // A one-off source outside the player's SMB cache, released (its share lease returned) when done.
        val composite = dataSourceFactory as? CompositeDataSourceFactory
        val source = composite?.createDataSourceForUri(uri, composite.getLastRequestSnapshot()) ?: dataSourceFactory.createDataSource()
        var total = 0L
        try {
            source.open(DataSpec(uri))
            FileOutputStream(temp).use { out ->
                val buffer = ByteArray(16 * 1024)
                while (true) {
                    val read = source.read(buffer, 0, buffer.size)
                    if (read < 0) break
                    total += read
                    // Checked before writing, so at most 20 MiB reach the part file.
                    if (total > MAX_BYTES) {
                        throw IOException("subtitle too large")
                    }
                    out.write(buffer, 0, read)
                }
            }
        } finally {
            composite?.releaseDataSource(source) ?: source.close()
        }

        // dest only appears after a complete read, so a failed download is never reused.
        if (!temp.renameTo(dest)) {
            throw IOException("rename failed")
        }
        return dest
    }
}
