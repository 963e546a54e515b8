package com.garretec.mobile.app

import com.garretec.mobile.HostSettings

/**
 * Application-wide constants the Koin module reads: the fixed addresses of TMDB (through the media
 * proxy) and of the app's own backend.
 */
object JellyfinApp {
    /** TMDB v3 through the media proxy; the key goes in each request's api_key. */
    val TMDB_BASE_URL: String get() = HostSettings.url("tmdb", "https://api.media-proxy.example/3/")

    /** The app backend's base URL (host setting "garretec"). */
    val GARRETEC_BASE_URL: String
        get() = HostSettings.url("garretec", "https://backend.example/")
}
