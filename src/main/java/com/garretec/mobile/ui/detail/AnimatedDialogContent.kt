/*
 * Builds a top app bar whose title comes from DetailTitleComposable, which receives visibleState,
 * and whose navigation icon comes from DetailSnackbarComposable, which receives onDismiss.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.I_2
import androidx.compose.material3.K5_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.theme.ThemeColors
import v0.i0_2

/**
 * 顶部栏内容组件。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnimatedVisibilityScope.AnimatedDialogContent(
    theme: ThemeColors,
    visibleState: MutableState<Boolean>,
    onDismiss: () -> Unit
) {
    // The container value depends only on theme.isDark: the dark branch ignores theme.background,
    // and only the light branch builds on it. The same value is passed as both the container and
    // the scrolled container color.
    val container = if (theme.isDark) {
        i0_2.c(0.6f, i0_2.b)
    } else {
        i0_2.c(0.92f, theme.background)
    }

    I_2.c(
        title = { DetailTitleComposable(visibleState = visibleState) },
        navigationIcon = {
            DetailSnackbarComposable(onDismiss = onDismiss)
        },
        colors = K5_2.c(containerColor = container, scrolledContainerColor = container)
    )
}
