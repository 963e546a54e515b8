/*
 * Four probe outcomes: only Success carries metadata plus a fromCache flag, and the others carry
 * only a reason string.
 */
package com.garretec.mobile.data.mediaprobe

import com.garretec.mobile.domain.mediabadge.MediaTechInfo

/**
 * Résultat d'un probe.
 */
sealed interface ProbeResult {
    data class Success(val info: MediaTechInfo, val fromCache: Boolean) : ProbeResult
    data class Unsupported(val reason: String) : ProbeResult
    data class Failed(val reason: String) : ProbeResult
    data class Skipped(val reason: String) : ProbeResult
}
