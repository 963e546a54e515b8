package com.garretec.mobile.data.mediaprobe

/**
 * Callers get every outcome, including cache hits, as a ProbeResult variant.
 */
internal interface HeaderProber {
    suspend fun probe(target: ProbeTarget): ProbeResult
}
