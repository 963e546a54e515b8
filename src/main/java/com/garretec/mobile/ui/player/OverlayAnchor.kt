/*
 * Declares four enum constants and no other members or behavior.
 */
package com.garretec.mobile.ui.player

enum class OverlayAnchor {
    START,
    CENTER,
    CORNER,
    LANDED
}
