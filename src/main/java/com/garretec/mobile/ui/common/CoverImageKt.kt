/*
 * Shows a cover image fitted whole inside its box. On Android 12 and later, a blurred black
 * silhouette of the same image is drawn behind it at 45% opacity as a soft shadow. Both layers
 * load the same model through Coil's AsyncImage and match the box's size. The tint's default SrcIn
 * blend turns the copy solid black.
 */
@file:JvmName("CoverImageKt")

package com.garretec.mobile.ui.common

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/**
 * Draws model in a box sized by the modifier. A second draw of the same model goes behind it
 * only when showBackdrop is 1, with a null content description.
 */
@Composable
fun CoverImage(model: Any?, contentDescription: String?, modifier: Modifier) {
    // Blurred backdrop copy of the image only on API 31+
    val showBackdrop = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 1 else 0
    Box(modifier = modifier) {
        // Modifier.blur has no effect below API 31. Without this check, older devices would show a
        // sharp black copy of the image.
        if (showBackdrop != 0) {
            // This call passes a constant null description. It passes 0.45 where the main image
            // passes 1.0.
            AsyncImage(
                model = model,
                contentDescription = null,
                modifier = Modifier.matchParentSize().blur(8.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
                alpha = 0.45f,
                colorFilter = ColorFilter.tint(Color.Black),
            )
        }
        // Drawn last, so it sits on top of the backdrop.
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
    }
}
