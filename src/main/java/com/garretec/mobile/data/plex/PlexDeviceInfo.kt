/*
 * Describes this client to Plex; only clientIdentifier must be given, while the other fields
 * default to fixed product values and the running device's SDK level, manufacturer and model.
 */
package com.garretec.mobile.data.plex

import android.os.Build

/** Plex 客户端设备信息。 */
data class PlexDeviceInfo(
    val clientIdentifier: String,
    val productName: String = "Garretec",
    val productVersion: String = "1.11.0",
    val platform: String = "Android",
    val platformVersion: String = Build.VERSION.SDK_INT.toString(),
    val deviceName: String = "${Build.MANUFACTURER} ${Build.MODEL}",
) {
    companion object {
        private const val TAG = "PlexDeviceInfo"
    }
}
