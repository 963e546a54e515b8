/*
 * Exposes one file on an SMB share as a PartialFileSource for subtitle reading. fetchFiles and
 * readFileChunk each resolve the SMB config, take a connection from the pool, and turn the URI
 * path into a share-relative path with backslashes before querying the server. fetchFiles reports
 * the file as a single TorrentFile with its size and no data, while readFileChunk returns a raw
 * byte range. Both switch to Dispatchers.IO, and any exception or missing config becomes
 * NETWORK_ERROR with details only logged. Since each call resolves everything itself,
 * readFileChunk does not depend on fetchFiles having run first.
 */
package com.garretec.tv.data.subtitle

import android.net.Uri
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * SMB 网络共享的 PartialFileSource 实现。
 * 
 * 支持从 SMB 共享读取文件的部分内容。
 * 
 * 使用 SmbConnectionPool 和 SmbConfigResolver 管理 SMB 连接。
 */
class SmbSubtitleFileSource(
    internal val uri: Uri,
    internal val smbConnectionPool: SmbConnectionPool,
    internal val smbConfigResolver: SmbConfigResolver,
    private val selectionId: String,
    private val mediaId: String? = null
) : PartialFileSource {

    companion object {
        private const val TIMEOUT_MS = 10000L
    }

    /**
     * Holds the size from the last successful fetchFiles call; stays null until then.
     */
    private var cachedFileSize: Long? = null

    /**
     * Example: path "/media/sub/a.srt" with share "media" gives "sub/a.srt"; a URI with no path
     * gives "", which callers treat as an error.
     */
    internal fun extractRelativePath(uri: Uri, shareName: String): String? {
        val fullPath = uri.path?.trimStart('/') ?: ""
        // 如果路径以 shareName 开头，去掉它
        val relativePath = if (fullPath.startsWith(shareName)) {
            fullPath.substring(shareName.length).trimStart('/')
        } else {
            fullPath
        }
        Timber.d("[SmbFileSource] Path extraction: fullPath='$fullPath', shareName='$shareName', relativePath='$relativePath'")
        return relativePath
    }

    override suspend fun fetchFiles(): Result<List<TorrentFile>, DataError> = withContext(Dispatchers.IO) {
        try {
            // A blank URI host is passed as null so the resolver falls back on mediaId or its own
            // defaults.
            val config = smbConfigResolver.resolve(uri.host?.takeIf { it.isNotBlank() }, mediaId)
            
            if (config == null) {
                Timber.w("[SmbFileSource] Failed to load SMB config from SmbConfigResolver")
                return@withContext Result.Error(DataError.NETWORK_ERROR)
            }
            
            // 使用 SmbConnectionPool 获取连接
            val host = config.host.ifBlank { uri.host ?: "" }
            val port = config.port
            val username = config.username
            val password = config.password
            
            Timber.d("[SmbFileSource] Connecting to host='$host', port=$port")
            
            val connection = smbConnectionPool.getOrCreate(host, port, username, password)
            
            // 提取相对路径
            val shareName = config.shareName.trim()
            val relativePath = extractRelativePath(uri, shareName)
            
            // SMB expects backslash separators, so "sub/a.srt" becomes "sub\a.srt".
            val smbRelativePath = if (relativePath.isNullOrEmpty()) {
                Timber.w("[SmbFileSource] Failed to extract relative path from URI: ${uri.path}")
                return@withContext Result.Error(DataError.NETWORK_ERROR)
            } else {
                relativePath.replace("/", "\\")
            }
            
            // 使用 connection.getFileSize 获取文件大小
            val fileSize = connection.getFileSize(shareName, smbRelativePath, TIMEOUT_MS)
            
            cachedFileSize = fileSize
            
            val fileName = uri.lastPathSegment ?: "unknown"
            // The file is always listed as entry 0 with empty data; its bytes are fetched later
            // through readFileChunk.
            val torrentFile = TorrentFile(
                index = 0,
                name = fileName,
                size = fileSize,
                data = byteArrayOf()
            )
            
            Result.Success(listOf(torrentFile))
        } catch (e: Exception) {
            Timber.w("[SmbFileSource] Failed to fetch file info", e)
            Result.Error(DataError.NETWORK_ERROR)
        }
    }

    /**
     * Repeats the full config and connection lookup on every chunk, so a chunk read works even if
     * fetchFiles never ran or the pool dropped its connection.
     */
    override suspend fun readFileChunk(offset: Long, size: Int): Result<ByteArray, DataError> = withContext(Dispatchers.IO) {
        try {
            val config = smbConfigResolver.resolve(uri.host?.takeIf { it.isNotBlank() }, mediaId)
            
            if (config == null) {
                return@withContext Result.Error(DataError.NETWORK_ERROR)
            }
            
            // 使用 SmbConnectionPool 获取连接
            val host = config.host.ifBlank { uri.host ?: "" }
            val port = config.port
            val username = config.username
            val password = config.password
            
            val connection = smbConnectionPool.getOrCreate(host, port, username, password)
            
            // 提取相对路径
            val shareName = config.shareName.trim()
            val relativePath = extractRelativePath(uri, shareName)
            
            val smbRelativePath = if (relativePath.isNullOrEmpty()) {
                return@withContext Result.Error(DataError.NETWORK_ERROR)
            } else {
                relativePath.replace("/", "\\")
            }
            
            // 使用 connection.readFileRange 读取文件范围
            val data = connection.readFileRange(shareName, smbRelativePath, offset, size, TIMEOUT_MS)
            
            Result.Success(data)
        } catch (e: Exception) {
            Timber.w("[SmbFileSource] Failed to read chunk", e)
            Result.Error(DataError.NETWORK_ERROR)
        }
    }
}
