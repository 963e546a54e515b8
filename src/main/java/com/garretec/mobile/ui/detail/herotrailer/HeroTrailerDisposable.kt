package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Releases the mounted host and detaches it and the video alpha from the
 * controller, if they are still the controller's, then deactivates it.
 */
internal class HeroTrailerDisposable(
	private val controller: HeroTrailerController,
	private val videoAlpha: () -> Float,
	private val mountedHost: MutableState<HeroTrailerHost?>,
) : DisposableEffectResult {
	override fun dispose() {
		mountedHost.value?.release("dispose")
		// Identity checks clear the host and alpha only if the controller still holds these exact
		// ones, not another owner's.
		if (controller.host() === mountedHost.value) {
			controller.setHost(null)
		}
		if (controller.videoAlpha() === videoAlpha) {
			controller.setVideoAlpha(null)
		}
		controller.setActive(false)
	}
}
