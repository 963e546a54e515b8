package com.garretec.mobile.app

import com.garretec.mobile.HostSettings

/**
 * Fixed addresses of the app's own backend.
 */
object JellyfinApp {
    /** The app backend's base URL (host setting "garretec"). */
    val GARRETEC_BASE_URL: String
        get() = HostSettings.url("garretec", "https://backend.example/")
}
