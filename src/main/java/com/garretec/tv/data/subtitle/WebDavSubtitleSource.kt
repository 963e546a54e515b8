/*
 * Reads byte ranges of a remote file over WebDAV through the client's range calls, each bounded by
 * a timeout on the IO dispatcher. getFileSize must run before readRange: it fills the shared
 * fileSize and rangeSupported fields, and readRange returns null until rangeSupported is true.
 */
package com.garretec.tv.data.subtitle

import android.net.Uri
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * WebDAV PartialFileSource 实现
 *
 * 通过 HTTP Range 请求读取文件指定偏移和长度的数据
 */
class WebDavSubtitleSource(
    internal val uri: Uri,
    internal val webDavClient: WebDavClientImpl,
    private val serverConfig: ServerConfig,
    internal val selectionId: String,
    internal val mediaId: String? = null
) : PartialFileSource {

    companion object {
        private const val RANGE_REQUEST_TIMEOUT_MS = 8000L
        private const val MAX_RANGE_SIZE = 65536
    }

    /**
     * Stays -1 until getFileSize stores the reported content length.
     */
    internal var fileSize: Long = -1L
    internal var rangeSupported: Boolean = false

    override suspend fun getFileSize(): Long? = withContext(Dispatchers.IO) {
        // Exceeding 8000 ms throws a timeout cancellation instead of returning null.
        withTimeout(RANGE_REQUEST_TIMEOUT_MS) {
            val info = webDavClient.getRangeInfo(uri, selectionId, mediaId)
            fileSize = info.contentLength
            rangeSupported = info.rangeSupported

            // A server without range support yields null even when its length is known.
            if (!rangeSupported) null else fileSize
        }
    }

    override suspend fun readRange(offset: Long, length: Int): ByteArray? =
        withContext(Dispatchers.IO) {
            if (!rangeSupported) return@withContext null
            withTimeout(RANGE_REQUEST_TIMEOUT_MS) {
                // Longer requests are cut, so asking for 100000 bytes returns at most 65536, and
                // callers must read again at a later offset.
                val clampedLength = minOf(length, MAX_RANGE_SIZE)
                webDavClient.readRange(uri, selectionId, mediaId, offset, clampedLength)
            }
        }
}
