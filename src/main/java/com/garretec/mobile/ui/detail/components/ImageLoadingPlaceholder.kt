/*
 * Fills the loading slot of a Coil SubcomposeAsyncImage with a surfaceVariant background and a
 * small centered spinner in the theme's primary color.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

@Composable
fun ImageLoadingPlaceholder(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Loading) {
    // Fills the bounds the image slot gives it, so the background covers the whole image area
    // while the spinner stays 24 dp.
    Box(
        modifier = Modifier
        .fillMaxSize()
        .background(color = MaterialTheme.colorScheme.surfaceVariant, shape = RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
            .size(24.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp,
        )
    }
}
