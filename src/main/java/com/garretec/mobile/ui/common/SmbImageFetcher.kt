package com.garretec.mobile.ui.common

import android.net.Uri
import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.garretec.tv.data.network.smb.SmbConfig
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path.Companion.toPath
import timber.log.Timber

class SmbImageFetcher(
    private val data: String,
    private val options: Options,
    private val connectionPool: SmbConnectionPool,
    private val configResolver: SmbConfigResolver,
    private val fileSystem: FileSystem,
) : Fetcher {

    companion object {
        private const val BUFFER_SIZE = 65536  // 64KB buffer
    }

    /**
     * Runs on the IO dispatcher because the SMB read and file writes block. Any exception is
     * logged and rethrown, so Coil still sees the failure.
     */
    override suspend fun fetch(): FetchResult? = withContext(Dispatchers.IO) {
        val startTime = System.currentTimeMillis()

        try {
            val uri = Uri.parse(data)
            // The factory only checks a text prefix, so this parsed-scheme check is a second
            // guard.
            if (uri.scheme != "smb") {
                throw IllegalArgumentException("Not an SMB URI: $data")
            }

            Timber.d("[SmbImageFetcher] Loading: $data")

            // Get SMB config from URI
            val config = configResolver.resolveFromUri(uri)
            // The URI path begins with the share name, but the share API wants a path relative to
            // the share.
            val relativePath = extractRelativePath(uri, config.shareName)

            Timber.d("[SmbImageFetcher] Config: ${config.host}/${config.shareName}, path: $relativePath")

            // Create temp file in app cache
            val tempFile = createTempFile()

            // Download from SMB share
            downloadFile(config, relativePath, tempFile)

            val duration = System.currentTimeMillis() - startTime
            Timber.i("[SmbImageFetcher] Loaded ${data.substringAfterLast("/")} in ${duration}ms")

            // The temp file outlives this call and is deleted only when Coil closes the source.
            SourceFetchResult(
                source = ImageSource(
                    file = tempFile.absolutePath.toPath(),
                    fileSystem = fileSystem,
                    closeable = { tempFile.delete() }
                ),
                mimeType = getMimeType(relativePath),
                dataSource = DataSource.NETWORK
            )
        } catch (e: Exception) {
            Timber.e(e, "[SmbImageFetcher] Failed to load: $data")
            throw e
        }
    }

    private fun createTempFile(): File {
        // Use internal cache directory
        val cacheDir = options.context.cacheDir
        val tempDir = cacheDir.resolve("smb_images")
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        // A random UUID name keeps concurrent fetches of the same image from writing to one file.
        return File(tempDir, "img_${UUID.randomUUID()}.tmp")
    }

    private fun extractRelativePath(uri: Uri, shareName: String): String {
        // A URI without a path gives an empty string here, and so an empty relative path.
        val fullPath = uri.path?.trimStart('/') ?: ""

        // Full URI path is: share/filepath (e.g., "tvshows/Ted Lasso/Season 1/image.jpg")
        // shareName is the share name (e.g., "tvshows")
        // We need to extract the relative path after the share name
        val relativePath = if (fullPath.startsWith(shareName)) {
            // For example, "tvshows/Ted Lasso/a.jpg" with share "tvshows" drops seven characters
            // and the slash, leaving "Ted Lasso/a.jpg".
            fullPath.substring(shareName.length).trimStart('/')
        } else {
            // Fallback: use the full path as is
            fullPath
        }

        Timber.d("[SmbImageFetcher] Path extraction: fullPath='$fullPath', shareName='$shareName', relativePath='$relativePath'")
        return relativePath
    }

    private suspend fun downloadFile(config: SmbConfig, filePath: String, tempFile: File) {
        // The share is borrowed from the pool for the duration of the block. The remote handle and
        // both streams are closed by use before it returns.
        connectionPool.withShare(config, SmbConnectionPool.RequestType.SCAN) { share ->
            share.openFile(
                filePath,
                setOf(AccessMask.GENERIC_READ),
                setOf(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                setOf(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OPEN,
                setOf(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
            ).use { file ->
                tempFile.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var bytesRead: Int
                    file.inputStream.use { input ->
                        while (input.read(buffer).also { bytesRead = it } > 0) {
                            output.write(buffer, 0, bytesRead)
                        }
                    }
                }
            }
        }
    }

    private fun getMimeType(path: String): String {
        // "Poster.JPG" yields "jpg" and so image/jpeg; a name without a dot yields "" and falls to
        // application/octet-stream.
        val ext = path.substringAfterLast(".", "").lowercase()
        return when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "bmp" -> "image/bmp"
            else -> "application/octet-stream"
        }
    }

    class SmbImageFetcherFactory(
        private val connectionPool: SmbConnectionPool,
        private val configResolver: SmbConfigResolver,
    ) : Fetcher.Factory<String> {

        /**
         * Returning null lets Coil try its other fetchers for non-SMB strings.
         */
        override fun create(data: String, options: Options, imageLoader: ImageLoader): Fetcher? {
            return if (data.startsWith("smb://")) {
                SmbImageFetcher(
                    data = data,
                    options = options,
                    connectionPool = connectionPool,
                    configResolver = configResolver,
                    fileSystem = FileSystem.SYSTEM
                )
            } else null
        }
    }
}
