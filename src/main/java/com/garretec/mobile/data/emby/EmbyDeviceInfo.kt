/*
 * Builds the authorization header value that an Emby or Jellyfin server reads to identify this
 * client, its device and, once signed in, the session.
 */
package com.garretec.mobile.data.emby

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * How this client names itself to an Emby/Jellyfin server: the MediaBrowser authorization header.
 */
object EmbyDeviceInfo {
    private const val CLIENT = "Garretec"
    private const val VERSION = "1.11.0"

    /** The header value; the token part is left out when there is no token yet. */
    fun buildAuthHeader(context: Context, token: String? = null): String {
        // A missing Android id falls back to unknown, so the header always carries a DeviceId.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
        val device = "${Build.MANUFACTURER} ${Build.MODEL}"
        val header = "MediaBrowser Client=\"$CLIENT\", Device=\"$device\", DeviceId=\"$deviceId\", Version=\"$VERSION\""
        return if (token.isNullOrEmpty()) header else "$header, Token=\"$token\""
    }
}
