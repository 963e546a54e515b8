/*
 * Releases the wrapped host with reason "dispose" when AndroidView discards it.
 */
package com.garretec.mobile.ui.detail.herotrailer

internal class HostDisposer : (TrailerHostHolder) -> Unit {
    override fun invoke(holder: TrailerHostHolder) {
        holder.host.release(reason = "dispose")
    }
}
