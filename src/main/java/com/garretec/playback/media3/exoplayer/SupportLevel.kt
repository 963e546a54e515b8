package com.garretec.playback.media3.exoplayer

// Enum for tri-state capability
enum class SupportLevel {
    /**
     * Callers reject only on UNSUPPORTED; UNKNOWN never causes rejection.
     */
    SUPPORTED, UNSUPPORTED, UNKNOWN
}
