package com.garretec.tv.data.subtitle

/**
 * Hash de coincidencia de película con metadatos del candidato.
 *
 * @property hash El hash computado de la película.
 * @property candidate El candidato de subtítulo que coincidió.
 * @property matchQuality Calidad de la coincidencia (exact, high, medium, low).
 */
data class MovieHashMatch(
    val hash: String,
    val candidate: SubtitleCandidate,
    val matchQuality: MatchQuality
) {
    /**
     * Calidad de la coincidencia encontrada.
     */
    enum class MatchQuality {
        /**
         * Constants run from best to worst, so ordinal and compareTo rank EXACT lowest; reordering
         * them changes every such comparison.
         */
        EXACT,    // Coincidencia perfecta
        HIGH,    // Coincidencia muy buena
        MEDIUM,  // Coincidencia aceptable
        LOW      // Coincidencia poco confiable
    }
}
