/*
 * Logs the source count and selected index under the Discover.SourceTabUI tag, together with a
 * fixed description of the tab layout.
 */
package com.garretec.mobile.ui.discover.components

import timber.log.Timber
import app.discover.DiscoverSource

suspend fun SourceTabLayoutLogEffect(sources: List<DiscoverSource>, selectedIndex: Int) {
    Timber.tag("Discover.SourceTabUI")
    Timber.i(
        "[SourceTabUI] layout sources=%d selected=%d iconSet=ios_flex_gradient style=ios_glass_capsule defaultChipWidth=82 localWidth=94 embyWidth=164 spacing=6",
        sources.size,
        selectedIndex,
    )
}
