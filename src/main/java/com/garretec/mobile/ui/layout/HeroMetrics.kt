package com.garretec.mobile.ui.layout

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/** Hero sizes computed by [LayoutDimensions.calculateHeroMetrics]. */
@Immutable
data class HeroMetrics(
    val backdropHeight: Dp,
    val containerHeight: Dp,
    val contentTop: Dp,
    val logoMaxWidth: Dp,
    val contentMaxWidth: Dp,
    val clamped: Boolean = false,
)
