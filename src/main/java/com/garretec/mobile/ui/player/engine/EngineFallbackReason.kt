/*
 * Defines three enum constants, with no data or behavior attached.
 */
package com.garretec.mobile.ui.player.engine

enum class EngineFallbackReason {
    MPV_UNAVAILABLE,
    MPV_FAILED_FALLBACK,
    DECODE_STRUGGLING,
}
