/*
 * Runs a deferred action chosen by kind. Kind 0 applies the engine mode setting using the payload
 * as a Context and returns null. Any other kind sets a Boolean state holder to false and returns
 * Unit.
 */
package com.garretec.mobile.di

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.player.engine.EngineDebugPrefs

class DeferredEngineAction(val kind: Int, val payload: Any) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // If the payload does not match the kind, the cast throws ClassCastException.
            EngineDebugPrefs.setEngineMode(payload as Context)
            null
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            (payload as MutableState<Boolean>).value = false
            Unit
        }
    }
}
