/*
 * Resets the player's sharpness effect when this composable leaves composition: sharpness goes
 * back to 0, the stored strength is set to zero and the control is hidden.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.player.PlayerViewModel

@Composable
internal fun PlayerDisposeEffect(
    player: PlayerViewModel,
    visibleState: MutableState<Boolean>,
    strengthState: MutableFloatState,
) {
    // Because all three objects are keys, the reset also runs whenever any of them is replaced.
    DisposableEffect(player, visibleState, strengthState) {
        onDispose {
            player.applySharpness(0f)
            strengthState.floatValue = 0f
            visibleState.value = false
        }
    }
}
