/*
 * Lists the two outcomes the player reports for its enhancement shader.
 */
package com.garretec.mobile.ui.player

/** The video-enhancement shader's state: NONE while it works (or is off), COMPILE_FAILED when it could not be built. */
enum class ShaderStatus {
    NONE,
    COMPILE_FAILED,
}
