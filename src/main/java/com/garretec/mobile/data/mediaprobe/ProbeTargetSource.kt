package com.garretec.mobile.data.mediaprobe

/**
 * Interface de résolution de cible.
 */
interface ProbeTargetSource {
    /**
     * checkCache tells the source whether a cache may be consulted while resolving.
     */
    suspend fun resolveTarget(request: ProbeRequest, checkCache: Boolean): ProbeTargetResolution
}
