/*
 * dispose runs when the owning DisposableEffect leaves composition or restarts, clearing the
 * bounds held by PlayerBounds.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.DisposableEffectResult
import com.garretec.mobile.ui.player.PlayerBounds

/** onDispose 块：清除 PlayerBounds */
internal class PlayerReleaseEffect : DisposableEffectResult {
    override fun dispose() {
        PlayerBounds.clearBounds()
    }
}
