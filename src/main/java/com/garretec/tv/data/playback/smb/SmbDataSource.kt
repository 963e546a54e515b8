package com.garretec.tv.data.playback.smb

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.share.File
import com.garretec.tv.data.network.smb.ShareLease
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.smb.SmbException
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Custom Media3 DataSource for reading from SMB shares
 */
class SmbDataSource(
    private val connectionPool: SmbConnectionPool,
    private val configResolver: SmbConfigResolver
) : BaseDataSource(true) {

    /**
     * Unlike the file and stream refs, this lease survives close() so the next open() can reuse
     * it; only forceClose() or a failed open() clears it, and isReleased reads it.
     */
    private val shareLeaseRef = AtomicReference<ShareLease?>()
    private val smbFileRef = AtomicReference<File?>()
    private val inputStreamRef = AtomicReference<InputStream?>()

    /**
     * Absolute file offset, used only in log messages.
     */
    private var currentPosition: Long = 0
    private var bytesRemaining: Long = 0
    private var openStartTime: Long = 0

    private var uri: Uri? = null
    private var opened = false

    /**
     * The URI of the open source, or null when none is open.
     */
    override fun getUri(): Uri? = uri

    /**
     * Order: transferInitializing first, transferStarted only after every step succeeds, so a
     * failed open never reports a started transfer.
     */
    override fun open(dataSpec: DataSpec): Long {
        val startPosition = dataSpec.position
        openStartTime = System.currentTimeMillis()
        uri = dataSpec.uri
        transferInitializing(dataSpec)

        // Log URI safely without exposing password
        val safeUri = dataSpec.uri.toString().let { uri ->
            if (uri.startsWith("smb://")) {
                try {
                    val parsed = Uri.parse(uri)
                    val sanitized = if (parsed.userInfo != null) {
                        uri.replaceFirst("://[^@]+@".toRegex(), "://***:***@")
                    } else {
                        uri
                    }

                    // Comprehensive sensitive parameter masking
                    var masked = sanitized
                    val sensitiveKeys = listOf("password", "pwd", "pass", "secret", "token")
                    for (key in sensitiveKeys) {
                        masked = masked.replace("$key=[^&]+".toRegex(RegexOption.DOT_MATCHES_ALL), "$key=***")
                    }

                    // Log warning if sourceId missing
                    if (!masked.contains("sourceId=")) {
                        Timber.w("⚠️ [Sanitize] SourceId missing in URI")
                    }

                    masked
                } catch (e: Exception) {
                    Timber.w(e, "Failed to sanitize SMB URI")
                    "[INVALID_SMB_URI]"
                }
            } else {
                uri
            }
        }
        Timber.d("📂 [SmbDataSource] Opening: $safeUri")

        // Track reuse state early to prevent double-close
        var isReused = false
        var localShareLease: ShareLease? = null
        var openedFile: File? = null
        var openedStream: InputStream? = null

        try {
            // Get or create shared lease (atomic with double-check)
            val existingLease = shareLeaseRef.get()
            val shareLease = if (existingLease != null) {
                localShareLease = existingLease
                isReused = true
                Timber.i("📂 [SmbDataSource] ♻️ Reusing existing shareLease")
                existingLease
            } else {
                // Parse SMB URI and get config
                val config = runBlocking(Dispatchers.IO) {
                    withTimeout(5000L) {
                        configResolver.resolveFromUri(dataSpec.uri)
                    }
                }

                // Acquire shared lease from pool
                val newLease = runBlocking(Dispatchers.IO) {
                    withTimeout(10000L) {  // 10s timeout for connection acquisition
                        connectionPool.acquireShareLease(config)
                    }
                }
                localShareLease = newLease

                // Atomic set with verification
                while (true) {
                    val existing = shareLeaseRef.get()
                    if (existing != null) {
                        // Roll back: close acquired lease and throw
                        newLease.close()
                        throw IOException("DataSource already closed or concurrent open detected")
                    }
                    if (shareLeaseRef.compareAndSet(null, newLease)) {
                        break
                    }
                }

                newLease
            }

            // Extract file path from URI
            val filePath = extractFilePath(dataSpec.uri)
            val share = shareLease.share

            // All SMB operations wrapped in timeout to prevent hanging
            val fileExists = runBlocking(Dispatchers.IO) {
                withTimeout(10000L) {  // 10s timeout
                    share.fileExists(filePath)
                }
            }
            if (!fileExists) {
                throw IOException("File not found: $filePath")
            }

            // Open file for reading
            openedFile = share.openFile(
                filePath,
                setOf(AccessMask.GENERIC_READ),
                null,
                setOf(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OPEN,
                setOf(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
            )
            // Atomic set file reference with verification
            while (true) {
                val existing = smbFileRef.get()
                if (existing != null) {
                    openedFile.close()
                    throw IOException("Concurrent open detected")
                }
                if (smbFileRef.compareAndSet(null, openedFile)) {
                    break
                }
            }

            // Get file length (but don't check against startPosition yet)
            val fileLength = openedFile?.fileInformation?.standardInformation?.endOfFile
                ?: throw IOException("Failed to get file information")

            // Set current position to requested start
            currentPosition = startPosition

            // Calculate remaining bytes
            bytesRemaining = if (dataSpec.length == C.LENGTH_UNSET.toLong()) {
                fileLength - startPosition
            } else {
                dataSpec.length
            }

            // Validate bytesRemaining is non-negative
            if (bytesRemaining < 0) {
                throw IOException("Invalid content length: $bytesRemaining (position=$currentPosition, fileLength=$fileLength)")
            }

            // Create buffered input stream (8MB)
            openedStream = BufferedInputStream(openedFile.inputStream, BUFFER_SIZE)

            // Skip to requested position if needed
            if (startPosition > 0) {
                val skipped = openedStream.skip(startPosition)
                if (skipped != startPosition) {
                    throw IOException("Failed to skip to position $startPosition, actually skipped $skipped")
                }
            }

            // Atomic set input stream reference with verification
            while (true) {
                val existing = inputStreamRef.get()
                if (existing != null) {
                    openedStream.close()
                    throw IOException("Concurrent open detected (stream)")
                }
                if (inputStreamRef.compareAndSet(null, openedStream)) {
                    break
                }
            }

            val openDuration = System.currentTimeMillis() - openStartTime
            // BUFFER_SIZE is 8388608, so this prints 8MB.
            Timber.i("📊 [SmbDataSource] Open completed in ${openDuration}ms, bytesRemaining=$bytesRemaining, buffer=${BUFFER_SIZE / 1024 / 1024}MB")

            // Performance tracking: estimate file size and load characteristics
            val fileSizeGb = fileLength.toDouble() / (1024 * 1024 * 1024)
            // Files over 10 GB are labelled "large file" in the log.
            Timber.i("📊 [SmbDataSource] File size: ${String.format("%.2f", fileSizeGb)}GB, estimated for ${if (fileSizeGb > 10) "large file" else "normal"} playback")

            opened = true
            transferStarted(dataSpec)
            return bytesRemaining

        } catch (e: Exception) {
            val openDuration = System.currentTimeMillis() - openStartTime
            Timber.e(e, "🚨 [SmbDataSource] Open failed after ${openDuration}ms")

            // Clean up using local vars to close actual opened resources
            try { openedStream?.close() } catch (_: Exception) {}
            try { openedFile?.close() } catch (_: Exception) {}

            // Clean up from AtomicReference (may have partial state)
            inputStreamRef.getAndSet(null)?.let {
                try { it.close() } catch (_: Exception) {}
            }
            smbFileRef.getAndSet(null)?.let {
                try { it.close() } catch (_: Exception) {}
            }

            // A reused lease that fails is treated as stale: it is cleared and closed so the next
            // open() acquires a fresh one instead of failing again.
            if (isReused) {
                // Reusing stale lease failed - clear and close it so next open() creates a fresh one
                shareLeaseRef.set(null)
                localShareLease?.let {
                    try { it.close() } catch (_: Exception) {}
                }
                Timber.w("📂 [SmbDataSource] Stale shareLease discarded, will reconnect on next open()")
            } else {
                // We created it in this call, so close it cleanly
                val oldLease = shareLeaseRef.getAndSet(null)
                oldLease?.let {
                    try { it.close() } catch (_: Exception) {}
                }
                // Also close local var if different
                if (localShareLease != oldLease && localShareLease != null) {
                    try { localShareLease.close() } catch (_: Exception) {}
                }
            }

            // TimeoutCancellationException must be checked before CancellationException, since it
            // is a subclass; timeouts become IOException while other cancellations are rethrown
            // unchanged.
            throw when (e) {
                is IOException -> e
                is TimeoutCancellationException -> IOException("SMB connection timeout after ${openDuration}ms", e)
                is CancellationException -> throw e
                is SmbException -> IOException("SMB error: ${e.message}", e)
                else -> IOException("Failed to open SMB source: ${e.message}", e)
            }
        }
    }

    // True if the failure was caused by a thread interruption (e.g. seek or stop)
    private fun isInterrupted(e: Throwable?): Boolean {
        // Checks the current thread's interrupt flag as well as the cause chain, so an interrupt
        // whose exception was wrapped or swallowed still counts.
        if (e == null) return false
        if (e is InterruptedException) return true
        if (Thread.currentThread().isInterrupted) return true
        return isInterrupted(e.cause)
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // A zero-length request returns 0 even at end of input, ahead of the end-of-input check.
        if (readLength == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT

        val stream = inputStreamRef.get()
            ?: throw IOException("DataSource not opened")

        return try {
            // Capped by bytesRemaining, so the toInt() cannot overflow: it never exceeds
            // readLength. E.g. readLength 65536 with 1000 left reads 1000.
            val bytesToRead = minOf(readLength.toLong(), bytesRemaining).toInt()
            val startTime = System.currentTimeMillis()
            val bytesRead = stream.read(buffer, offset, bytesToRead)

            // A -1 from the stream is returned as is, which matches C.RESULT_END_OF_INPUT;
            // counters move only on a positive count.
            if (bytesRead > 0) {
                currentPosition += bytesRead
                bytesRemaining -= bytesRead
                bytesTransferred(bytesRead)

                val readDuration = System.currentTimeMillis() - startTime
                if (readDuration > SLOW_READ_THRESHOLD_MS || bytesRead > LARGE_READ_THRESHOLD_BYTES) {
                    // MB/s from bytes and milliseconds, e.g. 1048576 bytes in 500 ms gives 2.00.
                    val speed = String.format("%.2f", (bytesRead.toDouble() / (1024.0 * 1024.0)) / (readDuration.toDouble() / 1000.0))
                    Timber.d("📊 [SmbDataSource] Read $bytesRead bytes in ${readDuration}ms ($speed MB/s), remaining: ${bytesRemaining / (1024 * 1024)}MB")
                }
            }

            bytesRead
        } catch (e: Exception) {
            if (isInterrupted(e)) {
                Timber.d("[SmbDataSource] Read interrupted at position $currentPosition (likely seek/stop), propagating as IOException")
                throw IOException("SMB read interrupted (seek/stop)", e)
            }
            Timber.e(e, "🚨 [SmbDataSource] Failed to read from SMB stream at position $currentPosition")
            throw IOException("Failed to read from SMB stream", e)
        }
    }

    /**
     * Closes only the stream and file; the lease is kept for reuse by the next open().
     */
    override fun close() {
        Timber.d("📂 [SmbDataSource] Closing")

        // Close streams and file, but PRESERVE shareLeaseRef for reusability
        val stream = inputStreamRef.getAndSet(null)
        val file = smbFileRef.getAndSet(null)

        stream?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Timber.w(e, "⚠️ [SmbDataSource] Failed to close stream")
            }
        }

        file?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Timber.w(e, "⚠️ [SmbDataSource] Failed to close file")
            }
        }

        // shareLeaseRef stays set so the next open() can reuse it
        uri = null
        if (opened) {
            opened = false
            transferEnded()
        }
        Timber.d("📂 [SmbDataSource] Closed (shareLease preserved for reuse)")
    }

    /**
     * Force close and release all resources including shared lease
     */
    fun forceClose() {
        Timber.d("📂 [SmbDataSource] Force closing (releasing all resources including shareLease)")

        val stream = inputStreamRef.getAndSet(null)
        val file = smbFileRef.getAndSet(null)
        val lease = shareLeaseRef.getAndSet(null)

        // Close streams and file
        stream?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Timber.w(e, "⚠️ [SmbDataSource] Failed to close stream")
            }
        }

        file?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Timber.w(e, "⚠️ [SmbDataSource] Failed to close file")
            }
        }

        // Release shared lease back to pool
        lease?.let {
            try {
                it.close()
            } catch (e: Exception) {
                Timber.e(e, "🚨 [SmbDataSource] Failed to release lease!")
            }
        }

        uri = null
        if (opened) {
            opened = false
            transferEnded()
        }
        Timber.d("📂 [SmbDataSource] Force closed successfully")
    }

    /**
     * Check if this DataSource instance has been closed/released
     */
    val isReleased: Boolean
        get() = shareLeaseRef.get() == null

    companion object {
        private const val BUFFER_SIZE = 8 * 1024 * 1024 // 8MB buffer
        private const val LARGE_READ_THRESHOLD_BYTES = 64 * 1024  // Log large reads (>64KB)
        private const val REFILL_THRESHOLD = 4 * 1024 * 1024
        private const val SLOW_READ_THRESHOLD_MS = 200L  // Log slow reads (>200ms)

        /**
         * Extracts the remote file path from an SMB URI.
         *
         * Expected URI format: smb://host:port/shareName/path/to/file
         * The share name is dropped; the remaining segments form the file path.
         */
        private fun extractFilePath(uri: Uri): String {
            val path = uri.path
                ?: throw IOException("Invalid SMB URI: missing path")

            // Remove leading/trailing slashes
            val cleaned = path.trim('/')
            if (cleaned.isEmpty()) {
                throw IOException("Invalid SMB URI: empty path")
            }

            // Split path into segments, dropping blank ones
            val parts = cleaned.split('/').filter { it.isNotBlank() }

            if (parts.isEmpty()) {
                throw IOException("Invalid SMB URI: no share specified")
            }

            // Skip first part (share name) - rest is file path
            val fileParts = parts.drop(1)
            if (fileParts.isEmpty()) {
                throw IOException("Invalid SMB URI: no file path specified (only share name)")
            }

            // Decode each segment individually; fall back to the raw segment on failure
            val decodedFileParts = fileParts.map { segment ->
                try {
                    Uri.decode(segment)
                } catch (e: Exception) {
                    Timber.w(e, "Failed to decode path segment: $segment, using as-is")
                    segment
                }
            }

            // Join decoded segments with slashes (single string format for SMB)
            val filePath = decodedFileParts.joinToString("/")
            Timber.d("📂 [SmbDataSource] Extracted file path: $filePath")

            return filePath
        }
    }
}
