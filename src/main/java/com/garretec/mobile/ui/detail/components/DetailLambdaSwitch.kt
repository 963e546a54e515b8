package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.garretec.mobile.ui.theme.AppTheme

/** AnimatedVisibility 内容：铺满的低透明度对角渐变遮罩。 */
val gradientOverlayContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    listOf(
                        Color.White.copy(alpha = 0.05f),
                        Color.White.copy(alpha = 0.0f),
                        Color.White.copy(alpha = 0.05f)
                    )
                )
            )
    )
}

/** TextButton 内容：“在系统浏览器中打开（备用）”。 */
val openInBrowserButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "\u5728\u7cfb\u7edf\u6d4f\u89c8\u5668\u4e2d\u6253\u5f00\uff08\u5907\u7528\uff09",
        color = AppTheme.buttonContentColor
    )
}
