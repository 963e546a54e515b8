package com.garretec.mobile.ui.detail

import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController

/** The hero trailer's current opacity, read where the header draws its backdrop. */
class VideoAlphaReference(private val controller: HeroTrailerController) : () -> Float {
    override fun invoke(): Float = controller.videoAlpha()
}

/** Mutes or unmutes the hero trailer. */
class ToggleMuteReference(private val controller: HeroTrailerController) : () -> Unit {
    override fun invoke() = controller.toggleMute()
}
