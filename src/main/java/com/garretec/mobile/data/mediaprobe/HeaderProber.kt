package com.garretec.mobile.data.mediaprobe

/**
 * Reads the technical metadata of a stream from its header; null when it has no video or audio
 * track.
 */
interface HeaderProber {
    suspend fun probe(target: ProbeTarget): com.garretec.mobile.domain.mediabadge.MediaTechInfo?
}
