package com.garretec.mobile.ui.common

import androidx.compose.ui.graphics.Color

// =============================================================================
// スポットライト色
// =============================================================================

/**
 * スポットライト表示用の色
 */
data class SpotlightColors(
    val primaryColor: Color?,
    val secondaryColor: Color?,
    val ambientColor: Color?
)
