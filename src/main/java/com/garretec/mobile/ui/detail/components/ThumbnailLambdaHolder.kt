/*
 * Holds shared composable lambdas for a recommendation header, a thumbnail placeholder and retry
 * button content. The placeholder ignores its Int argument and takes its width from the passed
 * modifier, with height set by the 16:9 aspect ratio.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

internal val ScreenshotRecommendationHeader: @Composable () -> Unit = {
}

// 16:9 placeholder filled with the surface variant color
internal val ThumbnailPlaceholder: @Composable (Int, Modifier) -> Unit = { _, cardModifier ->
    Box(cardModifier.aspectRatio(16f / 9f).background(MaterialTheme.colorScheme.surfaceVariant))
}

/**
 * Shows the localized retry label in the theme's primary color within the button's row.
 */
internal val RetryTextButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry), color = MaterialTheme.colorScheme.primary)
}
