/*
 * Holds the fixed badge colours, building opaque colours from packed RGB values.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.compose.ui.graphics.Color

object MediaBadgeColors {
    /**
     * Opaque colour with its alpha then lowered to 0.9.
     */
    val plate: Color =
        opaqueColor(2829621).copy(alpha = 0.9f)
    val plateEdge: Color =
        Color.White.copy(alpha = 0.18f)
    val agencyEdge: Color =
        Color.White.copy(alpha = 0.35f)
    val dtsOrange: Color =
        opaqueColor(16225309)

    /**
     * ORing in 0xFF000000 sets the alpha byte to full, so a 24-bit RGB value becomes opaque.
     */
    fun opaqueColor(argb: Long): Color = Color(0xFF000000L or argb)
}
