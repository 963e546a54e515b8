package com.garretec.mobile.ui.discover.components

import logging.AppLogger

/**
 * Only autoFocus varies; the height and style in the message are fixed text.
 */
suspend fun DiscoverSearchLogEffect(autoFocus: Boolean) {
    AppLogger.setTag("Discover")
    AppLogger.info(
        "[DiscoverSearchBar] dock expanded height=48 style=ios_glass_capsule autoFocus=%s",
        autoFocus,
    )
}
