/*
 * Holds one snapshot of render statistics, with every field defaulting to zero or false.
 */
package com.garretec.mobile.ui.player

data class GlRenderStats(
    val fps: Int = 0,
    val renderTimeMs: Long = 0L,
    val isEnhancementActive: Boolean = false,
)
