/*
 * Says whether remote progress was applied and gives the device name; empty() returns one shared
 * instance, with nothing applied and no device name.
 */
package com.garretec.mobile.data.garretec.progress

internal data class PlaybackSyncResult(
    val appliedFromRemote: Boolean,
    val deviceName: String?,
) {
    companion object {
        private val NONE = PlaybackSyncResult(appliedFromRemote = false, deviceName = null)
        fun empty(): PlaybackSyncResult = NONE
    }
}
