package com.garretec.tv.data.subtitle

/**
 * Utility per calcolare hash per video files (compatibile con OpenSubtitles).
 * 
 * Formula: fileSize + byte[0-65535] + byte[fileSize-65536 to fileSize-1]
 */
object MovieHasher {
    
    // Timeout del calcolo hash (10 secondi)
    private const val CALCULATION_TIMEOUT_MS = 10000L
    
    // Dimensione di ciascun chunk letto per l'hash (64KB)
    private const val CHUNK_HASH_SIZE = 64 * 1024
    
    /**
     * Minimo 128KB per evitare hash di file troppo piccoli
     */
    private const val MIN_FILE_SIZE = 128L * 1024  // 128 KB
    
    /**
     * Somma all'hash dato i valori little-endian a 64 bit del byte array.
     */
    @JvmStatic
    fun computeHash(hash: Long, bytes: ByteArray): Long {
        var sum = hash
        // Only whole 8-byte words are added and trailing bytes are ignored, so a 13-byte array
        // adds one word. An empty array returns hash unchanged.
        for (i in 0 until bytes.size / 8 * 8 step 8) {
            // Masking with 0xFF stops negative bytes from sign-extending into higher bits. Byte i
            // is the least significant.
            val value = bytes[i].toLong() and 0xFFL or
                (bytes[i + 1].toLong() and 0xFFL shl 8) or
                (bytes[i + 2].toLong() and 0xFFL shl 16) or
                (bytes[i + 3].toLong() and 0xFFL shl 24) or
                (bytes[i + 4].toLong() and 0xFFL shl 32) or
                (bytes[i + 5].toLong() and 0xFFL shl 40) or
                (bytes[i + 6].toLong() and 0xFFL shl 48) or
                (bytes[i + 7].toLong() and 0xFFL shl 56)
            // Overflow wraps modulo 2^64 without error.
            sum += value
        }
        return sum
    }
}
