/*
 * Effect body that passes onDispose to the controller's register and returns a
 * HeroTrailerDisposable built from the same controller, callback and player state.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class TrailerDisposableEffect(
    private val bridge: HeroTrailerController,
    private val onDispose: () -> Unit,
    private val playerState: MutableState<String>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        bridge.register(onDispose)
        return HeroTrailerDisposable(bridge, onDispose, playerState)
    }
}
