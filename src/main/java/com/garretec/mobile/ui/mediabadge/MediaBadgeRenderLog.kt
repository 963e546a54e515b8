/*
 * Writes a debug log line listing which badges a surface rendered and in what style.
 */
package com.garretec.mobile.ui.mediabadge

import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle
import timber.log.Timber

internal fun logMediaBadgeRender(
    logContext: String,
    style: MediaBadgeStyle,
    ids: String,
) {
    // Logs the style's rawValue rather than the style object itself.
    Timber.d("[MediaBadge] render surface=%s style=%s badges=%s", logContext, style.rawValue, ids)
}
