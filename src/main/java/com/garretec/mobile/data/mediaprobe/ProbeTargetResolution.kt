package com.garretec.mobile.data.mediaprobe

/**
 * Résolution de la cible d'un probe. [Unsupported] et [NotOriginal] portent une raison,
 * [Ready] porte la cible.
 */
sealed interface ProbeTargetResolution {
    /**
     * Only variant carrying a ProbeTarget; callers must match it to obtain one.
     */
    data class Ready(val target: ProbeTarget) : ProbeTargetResolution
    data class Unsupported(val reason: String) : ProbeTargetResolution
    data class NotOriginal(val reason: String) : ProbeTargetResolution
}
