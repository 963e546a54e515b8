/*
 * Draws MediaBadgePreview for the given badge style as a composable called inside a Box.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle

@Composable
fun BoxScope.MediaBadgePreviewCard(style: MediaBadgeStyle) {
    MediaBadgePreview(style = style)
}
