/*
 * Full-screen loading placeholder with the theme's screen background and a centered spinner in the
 * accent color. It takes no modifier, so callers cannot resize or offset it.
 */
@file:JvmName("SurfaceContentKt")

package com.garretec.mobile.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.garretec.mobile.ui.theme.AppTheme

// Full-size box on the screen background with a centered progress indicator.
@Composable
fun SurfaceContent() {
    Box(
        modifier = Modifier.fillMaxSize().background(AppTheme.screenBackground, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = AppTheme.colors.accent)
    }
}
