package com.garretec.tv.data.subtitle

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Layer 1 - Calcolo Hash con Timeout 10s
 * 
 * Calcola hash del file con timeout per prevenire hang indefinito su WebDAV.
 * 
 * TIMEOUT STRATEGY:
 * - 10 secondi massimo per calcolo hash
 * - Se timeout: ritorna HashComputeResult.Failed
 * 
 * FLOW:
 * 1. Inizia calcolo hash con timeout coroutine
 * 2. Se completo in <10s: ritorna il risultato del calcolo
 * 3. Se timeout dopo 10s: ritorna failure
 * 4. Log differenziato per timeout/error
 */
suspend fun hashWithTimeout(
    selectionId: String,
    mediaId: String,
    fileSource: PartialFileSource
): HashComputeResult {
    val layer = SubtitleLogger.LogLayer.LAYER1
    val step = SubtitleLogger.LogStep.HASH_CALCULATION_COMPLETED
    // Timing starts here and is passed down, so the elapsed times logged by the hash step cover
    // the whole call, including reading the file.
    val startTime = System.currentTimeMillis()
    
    return try {
        // Timeout di 10 secondi per hash calculation
        val result = withTimeoutOrNull(10000L) {
            // Calcola l'hash con timeout coroutine
            computeFileHash(fileSource, selectionId, mediaId, startTime)
        }
        
        // computeFileHash never returns null, so null here can only mean the 10000 ms limit
        // expired. It gets its own error type, hash_webdav_timeout, apart from ordinary failures.
        if (result != null) {
            result
        } else {
            // Timeout raggiunto
            SubtitleLogger.logTimeout(
                selectionId = selectionId,
                step = step,
                layer = layer,
                mediaId = mediaId,
                durationMs = System.currentTimeMillis() - startTime
            )
            HashComputeResult.Failed(
                reasonCode = "hash_webdav_timeout",
                message = "Hash calculation timed out after 10000ms"
            )
        }
    } catch (e: Exception) {
        // Any exception from sizing or reading the file ends up here, so callers receive a Failed
        // result rather than a thrown exception.
        val elapsedTime = System.currentTimeMillis() - startTime
        SubtitleLogger.logFailure(
            selectionId = selectionId,
            step = step,
            layer = layer,
            mediaId = mediaId,
            reasonCode = "hash_computation_failed",
            durationMs = elapsedTime,
            additionalData = mapOf(
                "error" to (e.message ?: "unknown"),
                "error_type" to e.javaClass.simpleName
            )
        )
        HashComputeResult.Failed(
            reasonCode = "hash_computation_failed",
            message = e.message ?: "Unknown error during hash calculation"
        )
    }
}
