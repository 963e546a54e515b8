/*
 * Models player failures as a closed set of data classes, each carrying a message and a stack
 * trace string.
 */
package com.garretec.mobile.ui.player

sealed class PlayerError {
    abstract val message: String
    /**
     * Set when an instance is built; it lives in the base class, so the subclasses' generated
     * equals and toString ignore it.
     */
    private val timestampMs: Long = System.currentTimeMillis()

    companion object

    data class NetworkTimeout(override val message: String, private val stackTraceString: String) : PlayerError()
    data class MediaNotFound(override val message: String, private val stackTraceString: String) : PlayerError()
    data class SmbPermissionDenied(override val message: String, private val stackTraceString: String) : PlayerError()
    data class Unknown(override val message: String, private val stackTraceString: String) : PlayerError()
}
