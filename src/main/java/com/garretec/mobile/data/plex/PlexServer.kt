/*
 * Holds the device info and HTTP client used for Plex calls. It provides a request-builder
 * extension that stamps the standard X-Plex headers and a shared lenient Json instance for parsing
 * responses.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Plex 服务器访问：统一的 Plex 请求头与 JSON 配置。
 */
class PlexServer(
    internal val deviceInfo: PlexDeviceInfo,
    internal val httpClient: OkHttpClient,
) {

    /**
     * header() replaces any earlier value of the same name. The device name is sent both as
     * X-Plex-Device and as X-Plex-Device-Name.
     */
    internal fun Request.Builder.addPlexHeaders(deviceInfo: PlexDeviceInfo) = apply {
        header("Accept", "application/json")
        header("X-Plex-Product", deviceInfo.productName)
        header("X-Plex-Product-Version", deviceInfo.productVersion)
        header("X-Plex-Client-Identifier", deviceInfo.clientIdentifier)
        header("X-Plex-Platform", deviceInfo.platform)
        header("X-Plex-Platform-Version", deviceInfo.platformVersion)
        header("X-Plex-Device", deviceInfo.deviceName)
        header("X-Plex-Device-Name", deviceInfo.deviceName)
        header("X-Plex-Provides", "player")
    }

    /**
     * Unknown fields and loosely formatted JSON do not fail decoding, and prettyPrint affects only
     * encoding.
     */
    internal val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        prettyPrint = true
    }

    companion object {
        private const val TAG = "PlexServer"
        private const val RESOURCES_URL = "https://plex.tv/api/v2/resources?includeHttps=1&includeRelay=1"
        /**
         * Three seconds.
         */
        private const val PROBE_TIMEOUT_MS = 3000L
    }
}
