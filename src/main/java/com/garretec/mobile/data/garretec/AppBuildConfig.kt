package com.garretec.mobile.data.garretec

import com.garretec.mobile.app.JellyfinApp

/**
 * Build-time settings of the account layer.
 */
object AppBuildConfig {
    /** Where token refreshes go: the app backend. */
    val AUTH_BACKEND_BASE_URL: String
        get() = JellyfinApp.GARRETEC_BASE_URL
}
