/*
 * Holds seven fully opaque ARGB colors as named constants in one object, for other code to
 * reference by name.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.ui.graphics.Color

object LiveColors {
    val Sky           = Color(0xFF1C2834)
    val Mid           = Color(0xFF2E4152)
    val Glow          = Color(0xFF5E7C93)
    val Ground        = Color(0xFF0C1116)
    val LiveDot       = Color(0xFFFF453A)
    val DanmakuTop    = Color(0xFFFFE27A)
    val DanmakuBottom = Color(0xFF9EE6FF)
}
