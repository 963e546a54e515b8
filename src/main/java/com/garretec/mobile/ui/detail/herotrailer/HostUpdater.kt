/*
 * Passes the current values of both float states and the boolean flag to the holder's setFrame on
 * each update.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.State

internal class HostUpdater(
    private val active: Boolean,
    private val rawAspectWidth: State<Float>,
    private val rawAspectHeight: State<Float>,
) : (TrailerHostHolder) -> Unit {
    override fun invoke(holder: TrailerHostHolder) {
        holder.setFrame(rawAspectWidth.value, rawAspectHeight.value, active)
    }
}
