/*
 * Reads up to `length` bytes at `offset` from the SMB file named by the source's URI. It resolves
 * a config from that URI, borrows a share from the connection pool as a SCAN request and opens the
 * file read-only, all within a 10 s limit. Timeouts and other failures are logged, then rethrown
 * to the caller.
 */
package com.garretec.tv.data.subtitle

import Z8.a_2
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.garretec.tv.data.network.smb.SmbConnectionPool
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reads a byte range from an SMB file URI.
 * Uses SmbConnectionPool via withShare(SCAN).
 */
class SmbRangeReader(
    private val source: SmbSubtitleFileSource,
    private val offset: Long,
    private val length: Int
) {
    suspend fun read(): ByteArray {
        try {
            val config = source.smbConfigResolver.resolveFromUri(source.uri)
            a_2.a.d("[SmbFileSource] Reading range: offset=$offset, length=$length")
            // A null result from withTimeoutOrNull means the 10 s limit was hit
            val result = withTimeoutOrNull(10_000L) {
                source.smbConnectionPool.withShare(config, SmbConnectionPool.RequestType.SCAN) { share ->
                    share.openFile(
                        source.extractRelativePath(source.uri, config.shareName),
                        setOf(AccessMask.GENERIC_READ),
                        setOf(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                        setOf(SMB2ShareAccess.FILE_SHARE_READ),
                        SMB2CreateDisposition.FILE_OPEN,
                        setOf(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE),
                    ).use { file ->
                        val buffer = ByteArray(length)
                        // A single read call starts at file position `offset` and fills the buffer
                        // from index 0, so the result may be shorter than requested.
                        val bytesRead = file.read(buffer, offset, 0, length)
                        a_2.a.d("[SmbFileSource] Read $bytesRead bytes from offset $offset")
                        // For example, with length=4096 and bytesRead=1000 the caller gets a
                        // 1000-byte copy, and zero or negative gives an empty array.
                        if (bytesRead <= 0) ByteArray(0)
                        else if (bytesRead < length) buffer.copyOf(bytesRead)
                        else buffer
                    }
                }
            } ?: run {
                a_2.a.e("[SmbFileSource] SMB readRange timed out after 10000ms")
                throw IllegalStateException("SMB readRange timed out after 10000ms")
            }
            return result
        } catch (e: Exception) {
            // The timeout exception thrown above also lands here, so a timeout is logged twice
            // before being rethrown.
            a_2.a.e(e, "[SmbFileSource] readRange failed: offset=$offset, length=$length, uri=${source.uri}")
            throw e
        }
    }
}
