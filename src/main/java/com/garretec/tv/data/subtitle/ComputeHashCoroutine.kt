/*
 * Computes an OpenSubtitles-style movie hash for a file reached through PartialFileSource: it gets
 * the size, rejects files under 128 KB, reads the first and last 64 KB, and folds both into the
 * size with MovieHasher.computeHash. Every outcome is returned as a HashComputeResult. The size
 * rejection and the success are also logged through SubtitleLogger, while an unreadable chunk
 * returns Failed without a log entry.
 */
package com.garretec.tv.data.subtitle

/**
 * Coroutine per calcolare l'hash MovieHash
 */
internal suspend fun computeFileHash(
    fileSource: PartialFileSource,
    selectionId: String,
    mediaId: String,
    startTime: Long
): HashComputeResult {
    val layer = SubtitleLogger.LogLayer.LAYER1
    val step = SubtitleLogger.LogStep.HASH_CALCULATION_COMPLETED
    
    // The returned value is used as the file's byte length, and the size check, the tail offset
    // and the hash seed below all depend on it.
    val fileSize = fileSource.fetchFiles()
    
    // Verifica dimensioni minime del file (128 KB)
    if (fileSize < 131072L) {
        SubtitleLogger.logFailure(
            selectionId = selectionId,
            step = SubtitleLogger.LogStep.HASH_CALCULATION_STARTED,
            layer = layer,
            mediaId = mediaId,
            reasonCode = "hash_computation_failed",
            additionalData = mapOf(
                "file_size" to fileSize.toString(),
                "min_size" to "131072",
                "reason" to "file_too_small"
            )
        )
        return HashComputeResult.Failed(
            reasonCode = "hash_computation_failed",
            message = "File too small: ${fileSize} bytes (minimum: 131072)"
        )
    }
    
    // Gestisci file < 64KB (chunk da 65536 byte)
    val headChunk = if (fileSize < 65536L) {
        // File < 64KB: leggi l'intero file
        fileSource.readFileChunk(0L, fileSize.toInt())
    } else {
        // File normale: leggi separatamente
        fileSource.readFileChunk(0L, 65536)
    } ?: return HashComputeResult.Failed("hash_computation_failed", "head chunk unreadable")
    
    // For a file of exactly 131072 bytes the tail read starts at offset 65536, so the head and
    // tail chunks cover the whole file without overlap.
    val tailChunk = if (fileSize < 65536L) {
        // File < 64KB: rilegge lo stesso intervallo dell'head chunk
        fileSource.readFileChunk(0L, fileSize.toInt())
    } else {
        // File normale: leggi separatamente
        fileSource.readFileChunk(fileSize - 65536, 65536)
    } ?: return HashComputeResult.Failed("hash_computation_failed", "tail chunk unreadable")
    
    // Calcola l'hash
    // Hash = fileSize + head + tail (OpenSubtitles formula)
    var fileHash = fileSize
    // Each call adds the chunk's little-endian 64-bit words with wrapping Long overflow, so a
    // 65536-byte chunk contributes 8192 words.
    fileHash = MovieHasher.computeHash(fileHash, headChunk)
    fileHash = MovieHasher.computeHash(fileHash, tailChunk)
    
    // Converte in hex string (senza segno)
    val hashHex = fileHash.toULong().toString(16).padStart(16, '0')
    
    // This is measured from the caller's startTime, so the duration covers all the time since that
    // value was taken, not only the time spent in this function.
    val elapsedTime = System.currentTimeMillis() - startTime
    
    SubtitleLogger.logSuccess(
        selectionId = selectionId,
        step = step,
        layer = layer,
        mediaId = mediaId,
        durationMs = elapsedTime,
        additionalData = mapOf(
            "hash" to hashHex,
            "file_size" to fileSize.toString(),
            "head_chunk_size" to headChunk.size.toString(),
            "tail_chunk_size" to tailChunk.size.toString()
        )
    )
    
    return HashComputeResult.Success(
        hash = hashHex,
        fileSize = fileSize,
        durationMs = elapsedTime
    )
}
