package com.garretec.tv.data.subtitle

/**
 * Resultado del computo de hash.
 */
sealed class HashComputeResult {
    /**
     * Resultado exitoso con el hash calculado.
     */
    data class Success(
        val hash: String,
        val fileSize: Long,
        val durationMs: Long
    ) : HashComputeResult()
    
    /**
     * Resultado fallido con código y mensaje de error.
     */
    data class Failed(
        val reasonCode: String,
        val message: String
    ) : HashComputeResult()
}
