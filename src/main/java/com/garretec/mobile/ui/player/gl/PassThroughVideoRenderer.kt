/*
 * Keeps the latest enhancement settings while passing frames through untouched. apply stores the
 * settings and then, on the caller's thread, reports a successful build to the listener. render is
 * an identity function for any type, and stats always reports enhancement inactive.
 */
package com.garretec.mobile.ui.player.gl

import com.garretec.mobile.ui.player.GlRenderStats
import com.garretec.mobile.ui.player.VideoEnhancementState

/**
 * Stand-in for the video-enhancement GL renderer, which is not in this tree: it builds no shader
 * and hands every frame on unchanged. Each settings change is reported to [statusListener] as a
 * successful shader build, so the enhancement settings and state work as they would.
 */
class PassThroughVideoRenderer(
    private val statusListener: ShaderCompileStatusListener,
) {
    var state: VideoEnhancementState = VideoEnhancementState()
        private set

    /** Takes new settings; the (absent) shader counts as rebuilt. */
    fun apply(state: VideoEnhancementState) {
        this.state = state
        // The listener is called on every apply, including when the settings are unchanged.
        statusListener.onShaderCompileStatusChanged(true)
    }

    /** The frame to show for [input]: the input itself. */
    fun <T> render(input: T): T = input

    /** No enhancement is ever applied. */
    fun stats(): GlRenderStats = GlRenderStats(isEnhancementActive = false)
}
