/*
 * Requests activity only when autoplay is on, the content is in view and playerState is exactly
 * "playing"; it passes the result to bridge.setActive.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.MutableState

class TrailerActiveUpdater(
    private val bridge: HeroTrailerController,
    private val autoplay: Boolean,
    private val inView: Boolean,
    private val playerState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val active = autoplay && playerState.value == "playing" && inView
        bridge.setActive(active)
    }
}
