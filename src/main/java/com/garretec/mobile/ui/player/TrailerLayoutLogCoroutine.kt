/*
 * Logs the trailer layout's device class, page and available size in dp. Metadata is reported as
 * scrollable for every device class except Phone.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import com.garretec.mobile.ui.layout.DeviceClass
import timber.log.Timber

internal suspend fun BoxWithConstraintsScope.logTrailerLayout(
    mode: DeviceClass,
    page: Int,
) {
    Timber.i(
        "[TrailerLayout] mode=%s page=%d availableDp=%.1fx%.1f videoAspect=16:9 metadataScrollable=%s",
        mode,
        page,
        maxWidth.value,
        maxHeight.value,
        mode != DeviceClass.Phone,
    )
}
