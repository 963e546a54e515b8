package com.garretec.playback.core.backend

/**
 * A track choice handed to a backend: the track [kind] (a Media3 C.TRACK_TYPE_* value), the
 * engine's track [id] and an optional [value] (such as a language).
 */
data class EngineSelection(
    val kind: Int,
    val id: String,
    val value: String? = null,
)
