package com.garretec.mobile.ui.mediabadge

import v0.i0_2
import v0.k0_2

object MediaBadgeColors {
    val plate: Long =
        i0_2
            .c(0.9f, opaqueColor(2829621))
    val plateEdge: Long =
        i0_2
            .c(0.18f, i0_2.d)
    val agencyEdge: Long =
        i0_2
            .c(0.35f, i0_2.d)
    val dtsOrange: Long =
        opaqueColor(16225309)

    /**
     * The OR forces the alpha byte to 0xFF, so callers pass only the colour bits.
     */
    fun opaqueColor(argb: Long): Long = k0_2.c(0xFF000000L or argb)
}
