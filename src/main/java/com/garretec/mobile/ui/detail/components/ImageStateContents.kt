/*
 * Holds two fixed composable lambdas for async image states: while loading it shows an
 * indeterminate progress spinner, and on success it draws the loaded painter through the
 * subcompose content call.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope

/**
 * SubcomposeAsyncImage 各状态下显示的内容。
 */
internal object ImageStateContents {
    /**
     * The loading state argument is ignored, so the spinner shows no progress value.
     */
    val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        CircularProgressIndicator()
    }
    val successContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = {
        SubcomposeAsyncImageContent()
    }
}
