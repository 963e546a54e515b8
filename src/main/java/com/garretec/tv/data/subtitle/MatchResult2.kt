package com.garretec.tv.data.subtitle

/**
 * Resultado del matching de subtítulos.
 */
sealed class MatchResult2 {
    /**
     * Matching exitoso con el match encontrado.
     */
    data class Success(
        val match: MovieHashMatch,
        val durationMs: Long
    ) : MatchResult2()
    
    /**
     * Matching fallido.
     */
    data class Failed(
        val reasonCode: String,
        val message: String
    ) : MatchResult2()
    
    /**
     * Estado de búsqueda.
     */
    object Searching : MatchResult2()
    
    /**
     * No se encontró coincidencia.
     */
    object NotFound : MatchResult2()
    
    /**
     * Cancelado.
     */
    object Cancelled : MatchResult2()
    
    /**
     * Pendiente de iniciar.
     */
    object Pending : MatchResult2()
}
