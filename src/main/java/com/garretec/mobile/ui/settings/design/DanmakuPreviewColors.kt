/*
 * Two fixed colours, not read from the theme, for the preview's top and bottom comments.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.graphics.Color

/** Text colours of the fixed (top and bottom) comments in the danmaku live preview. */
object DanmakuPreviewColors {
    val top = Color(0xFFFFD54F)
    val bottom = Color(0xFF4FC3F7)
}
