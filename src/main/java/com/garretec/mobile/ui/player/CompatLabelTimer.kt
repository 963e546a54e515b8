/*
 * Shows the compatibility label for three seconds when the engine is MPV, and otherwise hides it
 * at once; the caller suspends for the whole delay.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garretec.playback.core.backend.Engine
import kotlinx.coroutines.delay

internal suspend fun compatLabelTimer(
        playerEngine: State<Engine>,
        showCompatLabel: MutableState<Boolean>
    ) {
        if (playerEngine.value == Engine.MPV) {
            showCompatLabel.value = true
            delay(3000)
            showCompatLabel.value = false
        } else {
            // Any other engine clears the label, including one left on by an earlier MPV run.
            showCompatLabel.value = false
        }
    }
