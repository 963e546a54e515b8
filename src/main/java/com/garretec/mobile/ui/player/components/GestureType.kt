/*
 * Lists the three gesture kinds: volume, brightness and seek.
 */
package com.garretec.mobile.ui.player.components

internal enum class GestureType {
    VOLUME, BRIGHTNESS, SEEK
}
