/*
 * Returns the byte size of the SMB file behind an SmbSubtitleFileSource, reading the source's
 * cachedFileSize first and storing a fresh result back there so later calls skip the network. A
 * lookup borrows a share from the connection pool, resolves the path relative to the share name
 * and reads its end-of-file position, all within a ten second cap. Every failure is logged to
 * Timber and analytics and rethrown, so callers get a size or an exception.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.network.smb.SmbConfig
import com.garretec.tv.data.network.smb.SmbConnectionPool
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Handles file size retrieval for [SmbSubtitleFileSource] with caching and
 * timeout enforcement (10s hard cap).
 */
class SmbFileSizeLoader(
    private val source: SmbSubtitleFileSource
  ) {
    suspend fun load(): Long {
      // Return cached value immediately if available
      source.cachedFileSize?.let { return it.toLong() }

      return try {
        val config: SmbConfig = source.smbConfigResolver.resolveFromUri(source.uri)
        Timber.d("[SmbFileSource] Getting file size for URI: ${source.uri}")
        val fileSize = withTimeoutOrNull(10_000L) {
          source.smbConnectionPool.withShare(config, SmbConnectionPool.RequestType.SCAN) { share ->
              val relativePath = source.extractRelativePath(source.uri, config.shareName)
              Timber.d("[SmbFileSource] Resolved relative path: $relativePath")
              val fileInfo = share.getFileInformation(relativePath)
              val size = fileInfo.standardInformation.endOfFile
              Timber.d("[SmbFileSource] File size retrieved: $size bytes")
              // The cache is written only when the read finishes inside the timeout.
              source.cachedFileSize = size
              size
          }
        } ?: run {
            Timber.e("[SmbFileSource] SMB getSize timed out after 10000ms")
            AnalyticsLogger.logFailure(
                selectionId = source.selectionId,
                event = AnalyticsLogger.HashEvent.HASH_CALCULATION_STARTED,
                layer = AnalyticsLogger.EventLayer.LAYER1,
                mediaId = source.mediaId,
                action = "hash_computation_failed",
                tags = mapOf("error" to "SMB getSize timed out after 10000ms")
            )
            // The catch below also receives this exception, so a timeout logs two analytics
            // failures before propagating.
            throw IllegalStateException("SMB getSize timed out after 10000ms")
        }
        fileSize
      } catch (e: Exception) {
        Timber.e(e, "[SmbFileSource] Failed to get file size for: ${source.uri}")
        AnalyticsLogger.logFailure(
            selectionId = source.selectionId,
            event = AnalyticsLogger.HashEvent.HASH_CALCULATION_STARTED,
            layer = AnalyticsLogger.EventLayer.LAYER1,
            mediaId = source.mediaId,
            action = "hash_computation_failed",
            tags = mapOf("error" to (e.message ?: "unknown"))
        )

        // Rethrowing keeps the original type, so a CancellationException caught here still cancels
        // the caller.
        throw e
      }
    }
  }
