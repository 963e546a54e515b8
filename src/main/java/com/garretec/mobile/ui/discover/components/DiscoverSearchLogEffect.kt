/*
 * Logs one info line under the Discover tag that records the autoFocus flag.
 */
package com.garretec.mobile.ui.discover.components

import timber.log.Timber

suspend fun DiscoverSearchLogEffect(autoFocus: Boolean) {
    Timber.tag("Discover")
    Timber.i(
        "[DiscoverSearchBar] dock expanded height=48 style=ios_glass_capsule autoFocus=%s",
        autoFocus,
    )
}
